/*
 * Binds each tip to a row showing its one-based number and title, and reports a tap on the row to
 * the PositionListener as onItemLongClick.
 */
package ielts.speaking.function.tips

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import ielts.speaking.common.baseclass.PositionListener
import ielts.speaking.model.Tips
import ielts.speaking.pros.R

class TipsAdapter(
    var tips: ArrayList<Tips>,
    var listener: PositionListener
) : RecyclerView.Adapter<TipViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): TipViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_pro_tips, parent, false)
        return TipViewHolder(view)
    }

    override fun onBindViewHolder(holder: TipViewHolder, position: Int) {
        val tip = tips[position]
        holder.alphaText.setText((position + 1).toString())
        holder.tipText.setText(tip.title)
        // A plain click, not a long click, triggers onItemLongClick, and the position is captured
        // at bind time.
        holder.itemView.setOnClickListener {
            listener.onItemLongClick(position)
        }
        // Every branch sets a background, so a recycled holder never keeps an old one. Even
        // positions get gradient 1, odd multiples of three (3, 9) get gradient 2, and other odd
        // positions (1, 5, 7) get gradient 3. Position 6 gets gradient 1 because the even test
        // comes first.
        if (position % 2 == 0) {
            holder.alphaText.setBackground(
                ContextCompat.getDrawable(
                    holder.alphaText.context,
                    R.drawable.bg_circle_gradient_1
                )
            )
        } else if (position % 3 == 0) {
            holder.alphaText.setBackground(
                ContextCompat.getDrawable(
                    holder.alphaText.context,
                    R.drawable.bg_circle_gradient_2
                )
            )
        } else {
            holder.alphaText.setBackground(
                ContextCompat.getDrawable(
                    holder.alphaText.context,
                    R.drawable.bg_circle_gradient_3
                )
            )
        }
    }

    override fun getItemCount() = tips.size
}
