/*
 * Holds the name, image and description views of one topic row, found once by id so that binding
 * does not search the layout again.
 */
package ielts.speaking.function.cuecard

import android.view.View
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import ielts.speaking.common.customview.CustomTextView
import ielts.speaking.pros.R

class TopicViewHolder(view: View) : RecyclerView.ViewHolder(view) {
    val topicName: CustomTextView = view.findViewById(R.id.tvTopicName)
    val image: ImageView = view.findViewById(R.id.imgCueCard)
    val description: CustomTextView = view.findViewById(R.id.tvTopicDes)
}
