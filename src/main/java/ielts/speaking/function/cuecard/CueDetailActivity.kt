/*
 * Shows one cue card, passed in by CueListActivity under "CUE_CARD", with its topic,
 * bullet-pointed points, closing line and a sample answer. Stored strings use "#$#" as a line
 * separator, which becomes a bullet or a plain line break before display. The answer block
 * switches between shown and hidden through answersVisible, and its text size follows the shared
 * isLargeText preference. Share sends whatever the four text views hold at that moment.
 */
package ielts.speaking.function.cuecard

import android.content.Intent
import android.graphics.Typeface
import android.os.Bundle
import android.util.TypedValue
import android.view.View
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import androidx.cardview.widget.CardView
import com.google.android.gms.ads.AdView
import ielts.speaking.common.baseclass.BaseActivity
import ielts.speaking.common.customview.CustomTextView
import ielts.speaking.core.AppUtils
import ielts.speaking.model.CueCards
import ielts.speaking.pros.R
import ielts.speaking.translate.TranslateActivity

class CueDetailActivity : BaseActivity() {
    /**
     * Starts false, so the first tap on the answers button takes the show branch, even though
     * onCreate has already filled in the answer text.
     */
    var answersVisible = false

    override fun getLayoutId(): Int {
        return R.layout.activity_detail_cue_card
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The cast throws if the extra is missing or of another type, so this screen must be
        // started with a CueCards extra.
        val cueCard = intent.getSerializableExtra("CUE_CARD") as CueCards
        setUpToolbar("مکالمه آیلتس نمونه")

        val adView: AdView = findViewById(R.id.adView)
        AppUtils.loadBannerAd(this, adView)

        val customTopic = findViewById<CustomTextView>(R.id.tvTopic)
        customTopic.text = cueCard.topic

        val customCases = findViewById<CustomTextView>(R.id.tvCase)
        // For example, "a#$#b" becomes "• a\n• b"; the leading bullet covers the first item, which
        // has no separator before it.
        customCases.text = "• ${cueCard.cases.replace("#$#", "\n• ")}"

        val customTail = findViewById<CustomTextView>(R.id.tvTail)
        customTail.text = cueCard.tail

        val tvAnswers = findViewById<CustomTextView>(R.id.tvAnswers)
        // Separators become bare line breaks and a full stop is appended, so "x#$#y" shows as
        // "x\ny.".
        tvAnswers.text = "${cueCard.answers.replace("#$#", "\n")}."
        tvAnswers.setTextIsSelectable(true)
        findViewById<CustomTextView>(R.id.tvCase).setTextIsSelectable(true)
        tvAnswers.typeface = Typeface.createFromAsset(assets, "fonts/nova.ttf")

        // Applies the saved size on open; updateAnswerTextSize flips the same preference, so the
        // choice carries over to the next card.
        if (mySharePreference.isLargeText){
            tvAnswers.setTextSize(TypedValue.COMPLEX_UNIT_SP, 22F)
        }else{
            tvAnswers.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18F)
        }

        findViewById<CustomTextView>(R.id.btnAnswers).setOnClickListener {
            if (answersVisible) {
                answersVisible = false
                findViewById<CustomTextView>(R.id.btnAnswers).text = "نمایش پاسخ"
                findViewById<CardView>(R.id.cardDetail).visibility = View.GONE
                // Hiding clears the text and showing sets it again, so sharing while the answer is
                // hidden sends an empty answer part.
                tvAnswers.text = ""
            } else {
                answersVisible = true
                findViewById<CustomTextView>(R.id.btnAnswers).text = "مخفی کردن"
                findViewById<CardView>(R.id.cardDetail).visibility = View.VISIBLE
                val animation: Animation = AnimationUtils.loadAnimation(this, R.anim.bottom_to_original)
                tvAnswers.startAnimation(animation)
                tvAnswers.text = "${cueCard.answers.replace("#$#", "\n")}."
            }
        }

        findViewById<View>(R.id.btnTranslate).setOnClickListener {
            startActivity(Intent(this, TranslateActivity::class.java))
        }

        findViewById<View>(R.id.btnTextSize).setOnClickListener {
            updateAnswerTextSize()
        }

        findViewById<View>(R.id.btnShare).setOnClickListener {
            val topic = findViewById<CustomTextView>(R.id.tvTopic).text.toString()
            val cases = findViewById<CustomTextView>(R.id.tvCase).text.toString()
            val tail = findViewById<CustomTextView>(R.id.tvTail).text.toString()
            val answers = findViewById<CustomTextView>(R.id.tvAnswers).text.toString()
            val text = "$topic\n$cases\n$tail\n$answers"
            AppUtils.shareText(this, text)
        }
    }

    /**
     * Switches between 22sp and 18sp and stores the new state, so onCreate reads the same size
     * back the next time a card opens.
     */
    private fun updateAnswerTextSize() {
        if (!mySharePreference.isLargeText){
            findViewById<CustomTextView>(R.id.tvAnswers).setTextSize(TypedValue.COMPLEX_UNIT_SP, 22F)
            mySharePreference.isLargeText = true
        }else{
            findViewById<CustomTextView>(R.id.tvAnswers).setTextSize(TypedValue.COMPLEX_UNIT_SP, 18F)
            mySharePreference.isLargeText = false
        }
    }
}
