/*
 * Binds a list of QuestionPart items into numbered rows, each showing a question, an answer that
 * can be expanded or collapsed, and a share button. The expanded state lives in each item's isShow
 * flag rather than in the holder. Because holders are recycled, every call to onBindViewHolder
 * reads that flag again to redraw the row. The show button copies the text to the clipboard and
 * flips the flag together with the row's views.
 */
package ielts.speaking.function.fulltest.part1

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import ielts.speaking.core.AppUtils
import ielts.speaking.model.QuestionPart
import ielts.speaking.pros.R

class QuestionPartAdapter(var arrQuestion: ArrayList<QuestionPart>) :  RecyclerView.Adapter<QuestionPartViewHolder>() {

    override fun onBindViewHolder(holder: QuestionPartViewHolder, position: Int) {
        val item = arrQuestion[position]

        // Row numbers are one-based, so position 0 shows "1".
        holder.alphaLabel.text = (position + 1).toString()
        holder.questionView.text = item.question

        // The row is restored from the item's flag on every bind. Without this, a recycled holder
        // would keep the previous item's expanded or collapsed look.
        if (item.isShow) {
            holder.showAnswerButton.text = "مخفی کردن"
            holder.answerView.visibility = View.VISIBLE
        } else {
            holder.showAnswerButton.text = "نمایش پاسخ"
            holder.answerView.visibility = View.GONE
        }
        holder.answerView.text = item.answer

        // A new listener is set on every bind, so it captures the item currently in this row. Each
        // click copies the question and answer to the clipboard, on both expand and collapse.
        holder.showAnswerButton.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                // copy
                AppUtils.copyToClipboard(holder.itemView.context, item.question
                        + "\n" + item.answer)

                // The views and item.isShow are changed together without notifying the adapter, so
                // a later rebind shows the same state.
                if (item.isShow) {
                    holder.showAnswerButton.text = "نمایش پاسخ"
                    holder.answerView.visibility = View.GONE
                    item.isShow = false
                } else {
                    holder.showAnswerButton.text = "مخفی کردن"
                    holder.answerView.visibility = View.VISIBLE
                    item.isShow = true
                }
            }
        })

        // Even positions get gradient 1, odd positions divisible by 3 get gradient 2, and other
        // odd positions get gradient 3. For example, positions 0 to 5 get 1, 3, 1, 2, 1, 3.
        if (position % 2 == 0) {
            holder.alphaLabel.background = ContextCompat.getDrawable(holder.alphaLabel.context, R.drawable.bg_circle_gradient_1)
        } else {
            if (position % 3 == 0) {
                holder.alphaLabel.background = ContextCompat.getDrawable(holder.alphaLabel.context, R.drawable.bg_circle_gradient_2)
            } else {
                holder.alphaLabel.background = ContextCompat.getDrawable(holder.alphaLabel.context, R.drawable.bg_circle_gradient_3)
            }
        }

        // action
        holder.shareButton.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                // share
                AppUtils.shareText(holder.shareButton.context, item.question
                        + "\n" + item.answer)
            }
        })
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): QuestionPartViewHolder {
        // attachToRoot is false because the RecyclerView attaches the row itself.
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_question_part, parent, false)
        return QuestionPartViewHolder(view)
    }

    override fun getItemCount(): Int {
        // The count reads arrQuestion directly, so changes to that list show only after the
        // adapter is notified.
        return arrQuestion.size
    }

}
