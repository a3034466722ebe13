/*
 * Shows a list of Speaking rows in a RecyclerView, mixing topic cards with native ad rows.
 * getItemViewType picks the ad type for a row only when ads exist and the row's _id is -999.
 * onCreateViewHolder then inflates the matching layout, and onBindViewHolder fills it. Ad rows
 * take their ad from mNativeAds at the index parsed from q1. Topic cards show a 1-based number,
 * the topic and a color chosen by position, and pass debounced clicks to the PositionListener with
 * the row position.
 */
package ielts.speaking.function.fulltest

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.google.android.gms.ads.nativead.NativeAd
import ielts.speaking.nativead.NativeAdViewHolder
import ielts.speaking.common.baseclass.PositionListener
import ielts.speaking.common.customview.DebouncedClickListener
import ielts.speaking.model.Speaking
import ielts.speaking.pros.R

class FullTestAdapter(
    var arrSpeaking: ArrayList<Speaking>,
    val mNativeAds: ArrayList<NativeAd>,
    var listener: PositionListener
) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    private var VIEW_TYPE_ITEM = 0
    private val VIEW_TYPE_AD = 1

    override fun getItemCount(): Int {
        return arrSpeaking.size
    }

    override fun getItemViewType(position: Int): Int {
        // With an empty ad list, rows whose _id is -999 get the item type and are drawn as
        // ordinary topic cards.
        return if (mNativeAds.isNotEmpty() && arrSpeaking[position]._id == -999) {
            VIEW_TYPE_AD
        } else VIEW_TYPE_ITEM
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val speaking = arrSpeaking[position]
        if (holder is FullTestViewHolder) {
            // The shown number is 1-based, so position 0 shows 1.
            holder.alphaText.text = (position + 1).toString()
            holder.part3Text.text = speaking.topic

            holder.itemView.setOnClickListener(object : DebouncedClickListener() {
                override fun onDebouncedClick(v: View) {
                    // The click reports the position captured at bind time through
                    // onItemLongClick.
                    listener.onItemLongClick(position)
                }
            })
            // Even positions get colorPrimary. Odd positions that are multiples of 3 get green,
            // and the other odd ones get colorWarning, so positions 0, 1, 2, 3, 5 get primary,
            // warning, primary, green, warning.
            if (position % 2 == 0) {
                holder.cardContainer.setCardBackgroundColor(
                    ContextCompat.getColor(
                        holder.cardContainer.context,
                        R.color.colorPrimary
                    )
                )
            } else {
                if (position % 3 == 0) {
                    holder.cardContainer.setCardBackgroundColor(
                        ContextCompat.getColor(
                            holder.cardContainer.context,
                            R.color.background_green_color
                        )
                    )
                } else {
                    holder.cardContainer.setCardBackgroundColor(
                        ContextCompat.getColor(
                            holder.cardContainer.context,
                            R.color.colorWarning
                        )
                    )
                }
            }
        } else {
            // Ad placeholder rows store the native ad index in q1
            val ad = mNativeAds[speaking.q1.toInt()]
            (holder as NativeAdViewHolder).bind(ad)
        }
    }

    override fun onCreateViewHolder(
        viewGroup: ViewGroup,
        viewType: Int
    ): RecyclerView.ViewHolder {
        if (viewType == VIEW_TYPE_AD) {
            val view =
                LayoutInflater.from(viewGroup.context).inflate(R.layout.ad_unified, viewGroup, false)
            return NativeAdViewHolder(view)
        }
        if (viewType == VIEW_TYPE_ITEM) {
            //create a new view
            val view =
                LayoutInflater.from(viewGroup.context).inflate(R.layout.item_full_test, viewGroup, false)
            return FullTestViewHolder(view)

        }
        //create a new view
        val view = LayoutInflater.from(viewGroup.context).inflate(
            R.layout.item_full_test, viewGroup, false
        )
        // Any view type other than the two known ones also gets a topic card layout.
        return FullTestViewHolder(view)
    }
}
