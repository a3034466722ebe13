/*
 * Holds one translated string; unlike the other models here it does not implement Serializable.
 */
package ielts.speaking.model

data class Translation(val translatedText: String)
