/*
 * Read-only serializable record; drawable is a plain Int, and equality compares all four fields.
 */
package ielts.speaking.model

import java.io.Serializable

data class Topics(
val id :Int,
val name  :String,
val number :Int,
val drawable :Int
):Serializable
