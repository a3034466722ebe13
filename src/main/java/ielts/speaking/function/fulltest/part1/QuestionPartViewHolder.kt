/*
 * Holds the five text views of one question row, found once by id when the holder is built. The
 * adapter's bind calls then reuse them instead of searching the layout again.
 */
package ielts.speaking.function.fulltest.part1

import android.view.View

import androidx.recyclerview.widget.RecyclerView

import ielts.speaking.common.customview.CustomTextView
import ielts.speaking.pros.R

class QuestionPartViewHolder(view: View) : RecyclerView.ViewHolder(view) {
    val alphaLabel: CustomTextView
    val questionView: CustomTextView
    val answerView: CustomTextView
    val showAnswerButton: CustomTextView
    val shareButton: CustomTextView

    /**
     * Each lookup's type comes from its field's CustomTextView declaration.
     */
    init {
        this.alphaLabel = view.findViewById(R.id.tvAlpha)
        this.questionView = view.findViewById(R.id.tvQuestion)
        this.answerView = view.findViewById(R.id.tvAnswer)
        this.showAnswerButton = view.findViewById(R.id.btnShowAnswer)
        this.shareButton = view.findViewById(R.id.btnShare)
    }
}
