/*
 * Holds the number label and topic-name views of one cue-card row, looked up once when the row is
 * created.
 */
package ielts.speaking.function.cuecard

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import ielts.speaking.common.customview.CustomTextView
import ielts.speaking.pros.R

class CueCardViewHolder(view: View) : RecyclerView.ViewHolder(view) {
    val alphaLabel: CustomTextView = view.findViewById(R.id.tvAlpha)
    val cueName: CustomTextView = view.findViewById(R.id.tvCueName)

}
