/*
 * Fills each topic row with a prefixed title and a thumbnail, and forwards debounced row taps to
 * the PositionListener with that row's position. Rows are inflated from item_vocabulary_topic and
 * their views are held by VocabularyViewHolder.
 */
package ielts.speaking.function.vocabulary

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import ielts.speaking.common.baseclass.PositionListener
import ielts.speaking.common.customview.DebouncedClickListener
import ielts.speaking.model.Vocabulary
import ielts.speaking.pros.R

class VocabularyAdapter(arrVocabulary: ArrayList<Vocabulary>, listener: PositionListener) : RecyclerView.Adapter<VocabularyViewHolder>() {
    var vocabularies: ArrayList<Vocabulary> = arrVocabulary
    var listener: PositionListener = listener
    override fun onBindViewHolder(holder: VocabularyViewHolder, position: Int) {
        val item = vocabularies[position]
        // The shown text is a fixed prefix followed by the item title.
        holder.topicName.text = "تاپیک " + item.title

        // A new listener is set on every bind because holders are recycled, and it captures this
        // bind's position. A plain tap is reported through onItemLongClick.
        holder.itemView.setOnClickListener(object : DebouncedClickListener() {
            override fun onDebouncedClick(v: View) {
                listener.onItemLongClick(position)
            }
        })
        holder.thumbnail.setImageResource(item.thumb)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): VocabularyViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_vocabulary_topic, parent, false)
        return VocabularyViewHolder(view)
    }

    override fun getItemCount(): Int {
        // The count follows the shared list, so any change to that list needs a matching notify
        // call.
        return vocabularies.size
    }
}
