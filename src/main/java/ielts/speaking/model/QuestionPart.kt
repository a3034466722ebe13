/*
 * Mutable question and answer pair whose isShow flag stays false unless the caller passes true.
 */
package ielts.speaking.model

data class QuestionPart(
    var question: String,
    var answer: String,
    var isShow: Boolean = false
)
