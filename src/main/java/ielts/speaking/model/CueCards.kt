/*
 * Serializable, mutable record pairing topic, cases, tail and answers text with three integer ids.
 */
package ielts.speaking.model

import java.io.Serializable

data class CueCards(
    var _id: Int,
    var aid: Int,
    var topic: String,
    var cases: String,
    var tail: String,
    var answers: String,
    var tid: Int
) : Serializable
