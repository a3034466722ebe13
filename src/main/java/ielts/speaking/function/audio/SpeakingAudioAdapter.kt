/*
 * Shows a RecyclerView list of speaking audio titles mixed with native ad rows. getItemViewType
 * picks the row kind from each entry's id and whether any ads were loaded, and onCreateViewHolder
 * inflates the matching layout. onBindViewHolder then fills a title row, or binds the ad whose
 * index is stored in the entry's title. Title taps are reported to the listener with the row
 * position.
 */
package ielts.speaking.function.audio

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.google.android.gms.ads.nativead.NativeAd
import ielts.speaking.nativead.NativeAdViewHolder
import ielts.speaking.common.baseclass.PositionListener
import ielts.speaking.model.SpeakingAudio
import ielts.speaking.pros.R

class SpeakingAudioAdapter(arrSpeakingAudio : ArrayList<SpeakingAudio>, val mNativeAds : ArrayList<NativeAd>, listener: PositionListener) : RecyclerView.Adapter<RecyclerView.ViewHolder>(){
    var audios = arrSpeakingAudio
    var listener = listener
    /**
     * View type for audio title rows, and the type every row gets when no ads are loaded.
     */
    private var typeItem = 0
    private val typeAd = 1

    override fun getItemCount(): Int {
        return audios.size
    }

    // An entry with id -999 is a placeholder for a native ad slot
    override fun getItemViewType(position: Int): Int {
        // With no loaded ads, placeholder entries become title rows, so their title is shown as
        // text instead of being parsed as an ad index.
        if(mNativeAds.isNotEmpty()){
            if(audios[position].id == -999){
                return typeAd
            }
        }

        return typeItem
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, i: Int) {
        val audio = audios[i]
        when(holder){
            is AudioTitleViewHolder ->{
                holder.titleView.text = audio.title
                // The position is captured at bind time, so tapping row 3 calls
                // onItemLongClick(3).
                holder.itemView.setOnClickListener{
                    listener.onItemLongClick(i)
                }
            }
            else -> {
                // For ad placeholders the title holds the index into the native ads list
                val ad = mNativeAds[Integer.parseInt(audio.title)]
                (holder as NativeAdViewHolder).bind(ad)
            }
        }
    }

    override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        when(viewType){
            typeAd -> {
                val adUnifiedView = LayoutInflater.from(viewGroup.context).inflate(R.layout.ad_unified, viewGroup, false)
                return NativeAdViewHolder(adUnifiedView)
            }
            typeItem -> {
                val itemView =  LayoutInflater.from(viewGroup.context).inflate(R.layout.item_speaking_audio, viewGroup, false)
                return AudioTitleViewHolder(itemView)
            }
            else -> {
                val itemView =  LayoutInflater.from(viewGroup.context).inflate(R.layout.item_speaking_audio, viewGroup, false)
                return AudioTitleViewHolder(itemView)
            }
        }
    }

}
