/*
 * Holds a list row and its tvTitle TextView, which is found once when the holder is made.
 */
package ielts.speaking.function.audio

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import ielts.speaking.pros.R

class AudioTitleViewHolder(view: View) : RecyclerView.ViewHolder(view) {
    val titleView: TextView = view.findViewById(R.id.tvTitle)
}
