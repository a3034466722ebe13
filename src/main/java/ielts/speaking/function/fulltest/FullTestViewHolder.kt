/*
 * Caches the views of one topic card row, found by id once when the holder is built, so each bind
 * in FullTestAdapter reuses them instead of searching the layout again; every listed id must exist
 * in the inflated layout.
 */
package ielts.speaking.function.fulltest

import android.view.View
import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.RecyclerView
import ielts.speaking.common.customview.CustomTextView
import ielts.speaking.pros.R

class FullTestViewHolder(view: View) : RecyclerView.ViewHolder(view) {
    val alphaText: CustomTextView = view.findViewById(R.id.tvAlpha)
    val part3Text: CustomTextView = view.findViewById(R.id.tvPart3)
    val numberPart1Text : CustomTextView = view.findViewById(R.id.tvNumberPart1)
    val numberPart2Text : CustomTextView = view.findViewById(R.id.tvNumberPart2)
    val cardContainer: CardView = view.findViewById(R.id.cardContainer)
}
