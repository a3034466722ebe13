/*
 * Immutable, serializable language record; the data class compares instances by language, name and
 * code.
 */
package ielts.speaking.model

import java.io.Serializable

data class Language(
    val language: String,
    val name: String,
    val code: String
) : Serializable
