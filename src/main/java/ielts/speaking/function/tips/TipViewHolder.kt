/*
 * Holds the number badge and title views of one tip row, looked up once when TipsAdapter creates
 * the holder.
 */
package ielts.speaking.function.tips

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import ielts.speaking.common.customview.CustomTextView
import ielts.speaking.pros.R

class TipViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    val alphaText: CustomTextView = itemView.findViewById(R.id.tvAlpha)
    val tipText: CustomTextView = itemView.findViewById(R.id.tvTip)
}
