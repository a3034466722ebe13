/*
 * Serializable triple of an id, title and description whose fields can still change after
 * construction.
 */
package ielts.speaking.model

import java.io.Serializable

data class Tips(
        var _id: Int,
        var title: String,
        var description: String
        ) : Serializable
