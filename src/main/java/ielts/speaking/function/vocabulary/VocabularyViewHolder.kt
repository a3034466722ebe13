/*
 * Holds the title text view and thumbnail image of one topic row, so VocabularyAdapter can fill
 * them on each bind without repeated lookups.
 */
package ielts.speaking.function.vocabulary

import android.view.View
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import ielts.speaking.common.customview.CustomTextView
import ielts.speaking.pros.R

class VocabularyViewHolder(view: View) : RecyclerView.ViewHolder(view) {
    val topicName: CustomTextView = view.findViewById(R.id.tvTopicName)
    val thumbnail: ImageView = view.findViewById(R.id.imgThumb)
}
