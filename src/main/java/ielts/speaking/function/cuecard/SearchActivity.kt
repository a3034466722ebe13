/*
 * Lets the user search cue-card topics by typing, lists the matches, and opens the detail screen
 * for a tapped match. All topics are loaded once in onCreate. Each text change restarts a 600 ms
 * timer, and only when it runs out is the latest text filtered in memory against those topics.
 * Each search replaces the list's adapter with one built over the new results. The results are
 * also kept in searchResults so that taps can be mapped back to a card id.
 */
package ielts.speaking.function.cuecard

import android.content.Intent
import android.os.Bundle
import android.os.CountDownTimer
import android.text.Editable
import android.text.TextWatcher
import android.widget.Toast
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import ielts.speaking.common.baseclass.BaseActivity
import ielts.speaking.common.baseclass.PositionListener
import ielts.speaking.database.SpeakingQueries
import ielts.speaking.core.AppUtils.AppHelper
import ielts.speaking.model.CueCards
import ielts.speaking.pros.R
import kotlinx.android.synthetic.main.activity_search.*

class SearchActivity : BaseActivity(), PositionListener {

    private lateinit var cueCardRepository: SpeakingQueries
    // Removes every character except ASCII letters, digits and spaces from the typed text before
    // matching.
    val nonAlphanumericRegex = Regex("[^A-Za-z0-9 ]")

    // Holds the full topic list from the database; each search filters this copy instead of
    // querying again.
    private var cueCards = arrayListOf<CueCards>()
    private var countDownTimer: CountDownTimer? = null
    // Holds the results of the latest search. onItemLongClick indexes into this list, so it has to
    // match what the adapter shows.
    private var searchResults = arrayListOf<CueCards>()

    override fun getLayoutId(): Int {
        return R.layout.activity_search
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        cueCardRepository = SpeakingQueries(this)
        cueCards = cueCardRepository.getCueCardTopics()
        etSearch.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {

            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(text: CharSequence?, start: Int, before: Int, count: Int) {
                // Debounce: restart the timer on every change and search when it finishes
                if (countDownTimer != null) {
                    try {
                        countDownTimer!!.cancel()
                        countDownTimer =
                            object : CountDownTimer(600, 100) {
                                override fun onTick(millisUntilFinished: Long) {}
                                override fun onFinish() {
                                    // The filtered text is the one captured by this change; any
                                    // newer change would already have cancelled this timer.
                                    filterCueCards(text.toString())
                                }
                            }.start()
                    } catch (e1: Exception) {
                        e1.printStackTrace()
                    }
                } else {
                    // On the first change no timer exists yet, so one is simply started.
                    countDownTimer = object : CountDownTimer(600, 100) {
                        override fun onTick(millisUntilFinished: Long) {}
                        override fun onFinish() {
                            filterCueCards(text.toString())
                        }
                    }.start()
                }

            }
        })

        val layoutManager = LinearLayoutManager(this)
        rcv_result.layoutManager = layoutManager
        rcv_result.setHasFixedSize(true)
        rcv_result.itemAnimator = DefaultItemAnimator()
        AppHelper.loadBannerAd(this, adView)

    }

    override fun onItemLongClick(position: Int) {
        if (searchResults.isNotEmpty() && (searchResults.size >= position)) {
            // Only the id comes from the search result. The full card is read from the database
            // and then passed to CueDetailActivity under the CUE_CARD key.
            val cueCard = cueCardRepository.getCueCard(searchResults[position]._id)
            if (cueCard != null) {
                startActivity(
                    Intent(this, CueDetailActivity::class.java)
                        .putExtra("CUE_CARD", cueCard)
                )
            }
        } else {
            Toast.makeText(this, "No data, please try again!", Toast.LENGTH_SHORT).show()
        }
    }


    private fun filterCueCards(keyWord: String) {
        // Punctuation is dropped and case is ignored, so typing "Fav-ourite!" searches for
        // "favourite". Input that strips down to nothing matches every topic, because every string
        // contains the empty string.
        val word = nonAlphanumericRegex.replace(keyWord, "").toLowerCase()
        searchResults = cueCards.filter {
            it.topic.toLowerCase().contains(word)
        } as ArrayList<CueCards>
        // When nothing matches, the adapter is removed, so no previous matches stay on screen.
        if(searchResults.isNotEmpty()) {
            // The adapter is given no ads, so none of the result rows is drawn as an ad.
            rcv_result.adapter = CueCardAdapter(searchResults, arrayListOf(), this)
            rcv_result.adapter?.notifyDataSetChanged()
        } else {
            rcv_result.adapter = null
        }
    }

    // A search still pending when the screen closes would filter into its destroyed views.
    override fun onDestroy() {
        countDownTimer?.cancel()
        super.onDestroy()
    }

}
