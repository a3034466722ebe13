/*
 * Feeds a RecyclerView from a list of cue cards, drawing most rows as numbered topic items and
 * some as native ads. getItemViewType picks the row kind for each position, onCreateViewHolder
 * inflates the matching layout, and onBindViewHolder fills it in. For ad rows, the ad is read from
 * nativeAds using the row's aid. Taps on topic rows are passed to the listener by position.
 */
package ielts.speaking.function.cuecard

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.google.android.gms.ads.nativead.NativeAd
import ielts.speaking.nativead.NativeAdViewHolder
import ielts.speaking.common.baseclass.PositionListener
import ielts.speaking.model.CueCards
import ielts.speaking.pros.R

class CueCardAdapter(
    var cueCards: ArrayList<CueCards>,
    val nativeAds: ArrayList<NativeAd>,
    var listener: PositionListener
) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * These view-type codes are returned by getItemViewType and switched on in onCreateViewHolder,
     * so the two must stay distinct.
     */
    private var cueCardViewType = 0
    private val adViewType = 1

    override fun getItemCount(): Int = cueCards.size

    override fun getItemViewType(position: Int): Int {
        // A row is an ad only when ads are present and its _id equals -999. With an empty ad list,
        // every row, including such markers, is drawn as a cue card.
        return if (nativeAds.isNotEmpty() && cueCards[position]._id == -999) adViewType
        else cueCardViewType
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, i: Int) {
        val cueCard = cueCards[i]
        if (holder is CueCardViewHolder) {
            // The circle label shows the one-based position, so row 0 reads 1.
            holder.alphaLabel.text = (i + 1).toString()
            holder.cueName.text = cueCard.topic
            holder.itemView.setOnClickListener {
                listener.onItemLongClick(i)
            }
            // Even positions get gradient 1. Among odd positions, multiples of three get gradient
            // 2 and the rest get gradient 3, e.g. i=4 gives 1, i=9 gives 2, i=7 gives 3.
            if(i % 2 == 0) {
                holder.alphaLabel.background = ContextCompat.getDrawable(holder.alphaLabel.context, R.drawable.bg_circle_gradient_1)
            } else if(i % 3 == 0) {
                holder.alphaLabel.background = ContextCompat.getDrawable(holder.alphaLabel.context, R.drawable.bg_circle_gradient_2)
            } else {
                holder.alphaLabel.background = ContextCompat.getDrawable(holder.alphaLabel.context, R.drawable.bg_circle_gradient_3)
            }
        } else {
            // aid is used as an index into nativeAds, so it has to lie within that list's range.
            val nativeAd = nativeAds[cueCard.aid]
            (holder as NativeAdViewHolder).bind(nativeAd)
        }
    }


    override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            adViewType -> {
                val adUnifiedView = LayoutInflater.from(viewGroup.context)
                    .inflate(R.layout.ad_unified, viewGroup, false)
                return NativeAdViewHolder(adUnifiedView)
            }

            cueCardViewType -> {
                val itemView = LayoutInflater.from(viewGroup.context)
                    .inflate(R.layout.item_cue_card, viewGroup, false)
                // Return a new holder instance
                return CueCardViewHolder(itemView)
            }

            else -> {
                // Any other view type falls back to the cue-card layout.
                val itemView = LayoutInflater.from(viewGroup.context)
                    .inflate(R.layout.item_cue_card, viewGroup, false)
                // Return a new holder instance
                CueCardViewHolder(itemView)
            }
        }
    }

}
