/*
 * Immutable language and name pair; unlike Language, it has no code and isn't Serializable.
 */
package ielts.speaking.model

data class LanguageTool (
    val language: String,
    val name: String
)
