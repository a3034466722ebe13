/*
 * A serializable data holder pairing a title and url with an Int thumb.
 */
package ielts.speaking.model

import java.io.Serializable

data class Vocabulary(var  title: String , var  url: String, var thumb: Int) :
    Serializable
