/*
 * Shows cue-card topic categories in a RecyclerView; each row has a name, an image and a
 * description built from the topic's number. Every row is inflated from one layout and bound by
 * position. A debounced tap reports that position to the listener.
 */
package ielts.speaking.function.cuecard

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import ielts.speaking.common.baseclass.PositionListener
import ielts.speaking.common.customview.DebouncedClickListener
import ielts.speaking.model.Topics
import ielts.speaking.pros.R
import java.text.MessageFormat

class TopicAdapter(var topics: ArrayList<Topics>, var listener: PositionListener) :
    RecyclerView.Adapter<TopicViewHolder>() {
    override fun onBindViewHolder(holder: TopicViewHolder, position: Int) {
        val topic = topics[position]
        holder.topicName.text = topic.name
        // MessageFormat fills the placeholder in the string resource with topic.number.
        holder.description.text = MessageFormat.format(
            holder.description.context.getString(R.string.lable_cue_topic_des),
            topic.number
        )
        holder.image.setImageResource(topic.drawable)
        // The position captured at bind time is the one reported when this row is tapped.
        holder.itemView.setOnClickListener(object : DebouncedClickListener() {
            override fun onDebouncedClick(v: View) {
                listener.onItemLongClick(position)
            }
        })
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): TopicViewHolder {
        val itemView = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_cuecard_topic, parent, false)
        return TopicViewHolder(itemView)
    }

    override fun getItemCount(): Int = topics.size

}
