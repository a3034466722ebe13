/*
 * Serializable record of an Int id and ten mutable String fields; the data class's equality,
 * hashing and copy use every one of them.
 */
package ielts.speaking.model

import java.io.Serializable

data class Speaking(
    var _id: Int ,
    var q1: String,
    var a1: String,
    var topic: String,
    var header: String,
    var cases: String,
    var tail: String,
    var answers: String,
    var tip: String,
    var q3: String,
    var a3: String
) : Serializable
