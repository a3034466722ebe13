/*
 * Serializable audio record where only id, title, tail and content must be given; the other fields
 * have defaults.
 */
package ielts.speaking.model

import java.io.Serializable

data class SpeakingAudio(
    var id: Int,
    var title: String,
    var tail: String,
    var audio: String?,
    var content: String,
    var vocab: String? = null,
    var yourAnswer: String? = null,
    var yourAudio: String? = null,
    var isFavorite: Int = 0
) : Serializable
