/*
 * Shows one speaking item, looked up by the id in the fragment arguments. initViews reads the row
 * through Part2Dao, fills the text views and wires the show/hide toggles; when the row has an
 * audio name it hands it to preparePlayer. preparePlayer builds a MediaPlayer that streams the
 * file and wires the Play button and SeekBar. The flags isPrepared and loadFailed are set by the
 * player's listeners and read by the button, and they decide whether a tap starts, pauses, reloads
 * or does nothing. onActivityCreated loads a native ad unless the user is premium or offline, and
 * onDestroyView releases the player, pending updates and ad together.
 */
package ielts.speaking.function.audio.player

import android.content.Intent
import android.content.res.ColorStateList
import android.graphics.BlendMode
import android.graphics.BlendModeColorFilter
import android.graphics.Color
import android.graphics.PorterDuff
import android.media.AudioAttributes
import android.media.MediaPlayer
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.RatingBar
import android.widget.SeekBar
import android.widget.TextView
import android.widget.Toast

import androidx.cardview.widget.CardView

import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdLoader
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.nativead.MediaView
import com.google.android.gms.ads.nativead.NativeAd
import com.google.android.gms.ads.nativead.NativeAdView
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.google.firebase.crashlytics.FirebaseCrashlytics

import ielts.speaking.ViewIds
import ielts.speaking.common.baseclass.BaseFragment
import ielts.speaking.common.customview.CustomButton
import ielts.speaking.common.customview.CustomTextView
import ielts.speaking.core.AppUtils
import ielts.speaking.database.Part2Dao
import ielts.speaking.model.SpeakingAudio
import ielts.speaking.pros.R
import ielts.speaking.translate.TranslateActivity

/**
 * Every method reads views through requireView, so they are valid only while the fragment's view
 * exists, between its creation and onDestroyView.
 */
class SpeakingPartOneFragment : BaseFragment(R.layout.speaking_test_part_1) {
    companion object Factory {
        /**
         * Stores the id under SPEAKING_ID, which initViews reads back. A fragment made without
         * this factory has no arguments, and the !! in initViews would throw.
         */
        fun newInstance(speaking: Int): SpeakingPartOneFragment {
            val fragment = SpeakingPartOneFragment()
            val bundle = Bundle()
            bundle.putInt("SPEAKING_ID", speaking)
            fragment.arguments = bundle
            return fragment
        }
    }

    /**
     * Stays null when the row has no audio and again after onDestroyView. The !! uses in the
     * listeners and in updateProgress assume it is set.
     */
    private var mediaPlayer: MediaPlayer? = null
    /**
     * Read at each start and used as the SeekBar max, so progress, seeks and the buffering scale
     * are all in milliseconds.
     */
    private var duration = 0
    /** Set once prepareAsync finishes; start, duration and stop are valid only from then on. */
    private var isPrepared = false
    /** Set when a load error reset the player, so the next tap on Play loads the stream again. */
    private var loadFailed = false
    /** The bound native ad, destroyed with the view it is shown in. */
    private var nativeAd: NativeAd? = null
    /**
     * Handler() binds to the Looper of the thread that constructs the fragment. The posted updates
     * touch views, so the fragment must be created on the main thread.
     */
    private val progressHandler = Handler()
    /**
     * Posted by updateProgress to itself, so the same Runnable instance must be passed to
     * removeCallbacks in onDestroyView.
     */
    private val progressUpdater: Runnable = object : Runnable {
        override fun run() {
            updateProgress()
        }
    }

    /**
     * Copies the player's position to the time label and the SeekBar, then reschedules itself one
     * second later only while playing. After a pause or completion the loop ends by itself, and
     * the next Play tap starts it again. For example, at 65000 ms the bar's progress becomes 65000
     * against a max equal to the duration.
     */
    private fun updateProgress() {
        requireView().findViewById<TextView>(ViewIds.Ids.tvStartTime).text =
            AppUtils.formatDuration(mediaPlayer!!.currentPosition)
        requireView().findViewById<SeekBar>(ViewIds.Ids.musicProgress).progress =
            mediaPlayer!!.currentPosition
        if (mediaPlayer!!.isPlaying) {
            progressHandler.postDelayed(progressUpdater, 1000)
        }
    }

    /**
     * All listeners are set before prepareAsync, so no prepared or error callback can be missed.
     * The URL is built once, and the Play handler reuses it when it reloads after an error.
     */
    private fun preparePlayer(audio: String) {
        mediaPlayer = MediaPlayer()

        // tint the progress bar and set the audio content type
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            requireView().findViewById<SeekBar>(ViewIds.Ids.musicProgress).progressTintList =
                ColorStateList.valueOf(Color.RED)
            mediaPlayer?.setAudioAttributes(
                AudioAttributes.Builder()
                    .setContentType(AudioAttributes.CONTENT_TYPE_MUSIC)
                    .build()
            )
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            val progressDrawable =
                requireView().findViewById<SeekBar>(ViewIds.Ids.musicProgress).progressDrawable
            progressDrawable.colorFilter =
                BlendModeColorFilter(Color.RED, BlendMode.SRC_ATOP)
        } else {
            requireView().findViewById<SeekBar>(ViewIds.Ids.musicProgress).progressDrawable
                .setColorFilter(Color.RED, PorterDuff.Mode.SRC_IN)
        }

        //Try to prepare audio stream
        // The buffered percentage is scaled to the bar's max, which is the duration in ms once
        // playing.
        mediaPlayer?.setOnBufferingUpdateListener { mp, percent ->
            val musicProgress = requireView().findViewById<SeekBar>(ViewIds.Ids.musicProgress)
            // Multiplying before dividing keeps integer precision. For a 120000 ms clip with 40
            // percent buffered, 120000 * 40 / 100 = 48000. Before the first start, the shading is
            // scaled to whatever max the bar already has.
            musicProgress.secondaryProgress = musicProgress.max * percent / 100
        }

        // Any error resets the button to "Play" and the player to idle, so the user can try again.
        mediaPlayer?.setOnErrorListener { mp, what, extra ->
            if (what == MediaPlayer.MEDIA_ERROR_SERVER_DIED) {
                Toast.makeText(
                    activity,
                    "Server died can't load audio!",
                    Toast.LENGTH_SHORT
                ).show()
            } else if (what == MediaPlayer.MEDIA_ERROR_UNKNOWN) {
                Toast.makeText(
                    activity,
                    "Can't load audio!\n Please try again!",
                    Toast.LENGTH_SHORT
                )
                    .show()
            } else if (what == MediaPlayer.MEDIA_ERROR_UNSUPPORTED) {
                Toast.makeText(
                    activity, "Can't load audio! Not supported!",
                    Toast.LENGTH_SHORT
                ).show()
            } else if (what == MediaPlayer.MEDIA_ERROR_TIMED_OUT) {
                Toast.makeText(activity, "Timeout!\nPlease try again!", Toast.LENGTH_SHORT)
                    .show()
            } else {
                Toast.makeText(
                    activity, "Can't load audio! Check your internet!",
                    Toast.LENGTH_SHORT
                ).show()
            }
            requireView().findViewById<CustomButton>(ViewIds.Ids.btnPlay).text = "Play"
            // Clearing isPrepared stops taps from calling start on an idle player. Setting
            // loadFailed tells the next tap to load the stream again.
            isPrepared = false
            loadFailed = true
            // reset returns the player to the idle state, where setDataSource is allowed again.
            // This is what lets the Play handler reload on the same instance.
            mp.reset()
            // Returning true marks the error as handled, so MediaPlayer does not also call the
            // completion listener.
            true
        }

        // Only the label changes, and the player stays in the completed state. The next tap calls
        // start, which plays again from the beginning, and the progress loop has already stopped
        // because isPlaying is false.
        mediaPlayer?.setOnCompletionListener{
            requireView().findViewById<CustomButton>(ViewIds.Ids.btnPlay).text = "Play"
        }

        // This is the only place isPrepared becomes true. Playback does not start here, so nothing
        // plays until the user taps.
        mediaPlayer?.setOnPreparedListener { isPrepared = true }

        // The audio name is appended as a path under a fixed base. It must already be a valid URL
        // path with any special characters encoded.
        val audioUrl = "https://raw.githubusercontent.com/example-owner/example-repo/master/$audio"
        mediaPlayer?.setDataSource(audioUrl)
        // prepareAsync returns at once, and the prepared or error listener reports the outcome
        // later.
        mediaPlayer?.prepareAsync()

        //initiate SeekBar
        requireView().findViewById<SeekBar>(ViewIds.Ids.musicProgress).setOnTouchListener { v, event ->
            if (mediaPlayer!!.isPlaying) {
                val progress = (v as ProgressBar).progress
                mediaPlayer?.seekTo(progress)
            }
            false
        }

        //Listen to Play Button Click
        requireView().findViewById<CustomButton>(ViewIds.Ids.btnPlay).setOnClickListener {
            // Until the stream is prepared a tap starts nothing; after a load error it loads again.
            if (!isPrepared) {
                // loadFailed is cleared before reloading, so repeated taps during the new prepare
                // do not call setDataSource a second time.
                if (loadFailed) {
                    loadFailed = false
                    mediaPlayer?.setDataSource(audioUrl)
                    mediaPlayer?.prepareAsync()
                }
                return@setOnClickListener
            }
            // Pausing keeps the position, so the next start resumes from there.
            if (mediaPlayer!!.isPlaying) {
                mediaPlayer!!.pause()
                requireView().findViewById<CustomButton>(ViewIds.Ids.btnPlay).text = "پخش"
            } else {
                mediaPlayer?.start()
                // Duration is read only after the isPrepared check, when the player can report it.
                // It then sets the bar's max.
                duration = mediaPlayer!!.duration

                requireView().findViewById<SeekBar>(ViewIds.Ids.musicProgress)
                    .max = duration

                requireView().findViewById<TextView>(ViewIds.Ids.tvEndTime)
                    .text = AppUtils.formatDuration(duration)

                requireView().findViewById<CustomButton>(ViewIds.Ids.btnPlay).text = "مکث"
            }

            //progress update
            updateProgress()
        }
    }

    /**
     * The id is read with 0 as the default for a missing key; the !! fails only when there are no
     * arguments at all. The DAO lookup runs on the calling thread. The player is made only when
     * the row has an audio name.
     */
    override fun initViews(savedInstanceState: Bundle?) {
        val id = arguments?.getInt("SPEAKING_ID", 0)!!
        val part2Dao = Part2Dao(requireActivity())
        val entity: SpeakingAudio = part2Dao.getPart2ById(id)
        AppUtils.setHtmlText(requireView().findViewById<CustomTextView>(ViewIds.Ids.tvContent), entity.content)

        // When vocab is null, the vocabulary view keeps whatever its layout sets.
        entity.vocab?.let {
            AppUtils.setHtmlText(requireView().findViewById<CustomTextView>(ViewIds.Ids.tvVocabulary), it)
        }
        requireView().findViewById<CustomTextView>(ViewIds.Ids.tvTail).text = entity.tail
        requireView().findViewById<CustomTextView>(ViewIds.Ids.tvTitle).text = entity.title

        requireView().findViewById<FloatingActionButton>(ViewIds.Ids.fabTranslate).setOnClickListener {
            startActivity(Intent(activity, TranslateActivity::class.java))
        }

        // click to show and hide content
        requireView().findViewById<CustomButton>(ViewIds.Ids.tvShowContent).setOnClickListener {

            // Each tap flips between GONE and VISIBLE. A view that is INVISIBLE counts as shown,
            // so a tap makes it GONE.
            if (requireView().findViewById<CustomTextView>(ViewIds.Ids.tvContent).visibility == View.GONE) {
                requireView().findViewById<CustomTextView>(ViewIds.Ids.tvContent).visibility = View.VISIBLE

            } else {
                requireView().findViewById<CustomTextView>(ViewIds.Ids.tvContent).visibility = View.GONE
            }
        }
        requireView().findViewById<CustomButton>(ViewIds.Ids.tvShowVocabulary).setOnClickListener {
            if (requireView().findViewById<CustomTextView>(ViewIds.Ids.tvVocabulary).visibility == View.GONE) {
                requireView().findViewById<CustomTextView>(ViewIds.Ids.tvVocabulary).visibility = View.VISIBLE
            } else {
                requireView().findViewById<CustomTextView>(ViewIds.Ids.tvVocabulary).visibility = View.GONE
            }
        }

        if (entity.audio != null) {
            preparePlayer(entity.audio!!)
        }
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Premium users and devices with no network reported never send an ad request, and the
        // slot is hidden for them. Everyone else gets loadNativeAd, which keeps the slot hidden
        // until an ad binds.
        if (mySharePreference.isPremium || !AppUtils.isNetworkAvailable(requireActivity())) {
            requireView().findViewById<FrameLayout>(ViewIds.Ids.ad_native).visibility = View.GONE
        } else {
            loadNativeAd()
        }
    }

    /**
     * The slot starts GONE and stays GONE on a load failure or if building the loader throws, so a
     * failed ad leaves no empty space. The view?. calls do nothing if a callback arrives after the
     * view is gone.
     */
    private fun loadNativeAd() {
        //native ad
        view?.findViewById<CardView>(ViewIds.Ids.ad_native)?.visibility =
            View.GONE
        try {
            val adLoader: AdLoader? = AdLoader.Builder(activity, getResString(R.string.ad_native_id))
                .forNativeAd { ad -> bindNativeAd(ad) }.withAdListener(
                    object : AdListener() {
                        override fun onAdFailedToLoad(error: LoadAdError) {
                            view?.findViewById<CardView>(ViewIds.Ids.ad_native)
                                ?.visibility=View.GONE
                        }
                    }
                ).build()
            // Requests a single ad; bindNativeAd receives it through forNativeAd.
            adLoader?.loadAds(AdRequest.Builder().build(), 1)
        }
        catch (ignored: Exception) {
            view?.findViewById<CardView>(ViewIds.Ids.ad_native)?.visibility=
                View.GONE
        }
    }

    /**
     * initViews makes a player for each view, so it is released with the view: this frees the
     * decoder and network stream. Removing pending callbacks stops updateProgress from running
     * after the view is gone and the player is set to null, where its !! would throw.
     */
    override fun onDestroyView() {
        if (mediaPlayer != null) {
            // stop is valid only once prepared; a player still preparing or reset after an error
            // is released as it is.
            if (isPrepared) mediaPlayer!!.stop()
            mediaPlayer!!.release()
            mediaPlayer = null
            isPrepared = false
            loadFailed = false
        }
        progressHandler.removeCallbacks(progressUpdater)
        // bindNativeAd stored the ad, so it is destroyed here together with the view that shows
        // it.
        nativeAd?.destroy()
        nativeAd = null
        super.onDestroyView()
    }

    // bind the loaded native ad to its views
    private fun bindNativeAd(nativeAd: NativeAd) {
        if (!isAdded) {
            nativeAd.destroy()
            return
        }
        // The ad is stored before binding, so onDestroyView destroys it even if binding throws.
        this.nativeAd = nativeAd
        try {
            val adLayout = view?.findViewById<CardView>(ViewIds.Ids.ad_native)
            if (adLayout != null) {
                adLayout.visibility = View.VISIBLE
                val adView: NativeAdView? = requireView().findViewById(ViewIds.Ids.ad_view)
                if (adView != null) {
                    adView.headlineView = requireView().findViewById(ViewIds.Ids.ad_headline)
                }
                if (adView != null) {
                    adView.bodyView = requireView().findViewById(ViewIds.Ids.ad_body)
                }
                if (adView != null) {
                    adView.callToActionView = requireView().findViewById(ViewIds.Ids.ad_call_to_action)
                }
                if (adView != null) {
                    adView.iconView = requireView().findViewById(ViewIds.Ids.ad_icon)
                }
                if (adView != null) {
                    adView.priceView = requireView().findViewById(ViewIds.Ids.ad_price)
                }
                if (adView != null) {
                    adView.starRatingView = requireView().findViewById(ViewIds.Ids.ad_stars)
                }
                if (adView != null) {
                    adView.storeView = requireView().findViewById(ViewIds.Ids.ad_store)
                }
                if (adView != null) {
                    adView.advertiserView = requireView().findViewById(ViewIds.Ids.ad_advertiser)
                }
                (adView?.headlineView as CustomTextView?)?.text = nativeAd.headline
                (adView?.bodyView as CustomTextView?)?.text = nativeAd.body
                (adView?.callToActionView as CustomButton?)?.text = nativeAd.callToAction
                // The media view is always hidden, so the icon is the only image the ad shows.
                requireView().findViewById<MediaView>(ViewIds.Ids.ad_media).visibility = View.GONE
                if (nativeAd.icon == null) {
                    adView?.iconView?.visibility = View.INVISIBLE
                } else {
                    (adView?.iconView as ImageView).setImageDrawable(nativeAd.icon.drawable)
                    adView.iconView?.visibility =View.VISIBLE
                }
                if (nativeAd.price == null) {
                    adView?.priceView?.visibility = View.INVISIBLE
                } else {
                    adView?.priceView?.visibility = View.VISIBLE
                    (adView?.priceView as CustomTextView).text = nativeAd.price
                }
                if (nativeAd.store == null) {
                    adView?.storeView?.visibility = View.INVISIBLE
                } else {
                    adView?.storeView?.visibility = View.VISIBLE
                    (adView?.storeView as CustomTextView).text = nativeAd.store
                }
                if (nativeAd.starRating == null) {
                    adView?.starRatingView?.visibility = View.INVISIBLE
                } else {
                    (adView?.starRatingView as RatingBar).rating =
                        nativeAd.starRating!!.toFloat()
                    adView.starRatingView?.visibility = View.VISIBLE
                }
                if (nativeAd.advertiser == null) {
                    adView?.advertiserView?.visibility = View.INVISIBLE
                } else {
                    (adView?.advertiserView as CustomTextView).text = nativeAd.advertiser
                    adView.advertiserView?.visibility =View.VISIBLE
                }
                adView?.setNativeAd(nativeAd)
            }
        } catch (ex: Exception) {
            // Any failure while binding is logged to Crashlytics by its message and not rethrown.
            // An exception without a message leaves no log entry.
            ex.message?.let { FirebaseCrashlytics.getInstance().log(it) }
        }
    }
}
