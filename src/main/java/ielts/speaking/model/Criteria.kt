/*
 * Serializable data class holding two integer ids and five single-letter-named string fields.
 */
package ielts.speaking.model

import java.io.Serializable

data class Criteria (
    var _id: Int,
    var bid: Int,
    var p: String,
    var g: String,
    var l: String,
    var f: String,
    var s: String
) : Serializable
