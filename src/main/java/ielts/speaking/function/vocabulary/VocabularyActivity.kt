/*
 * Shows a fixed list of vocabulary topics in a vertical RecyclerView and opens a detail screen for
 * the tapped topic. onCreate sets the toolbar, configures the list, builds the topics and attaches
 * the adapter, then loads a banner ad. The adapter reports taps back through
 * PositionListener.onItemLongClick with the row position. That position indexes into
 * vocabularyList to pick the Vocabulary sent to WebviewDetailActivity under the "topic_arg" key.
 */
package ielts.speaking.function.vocabulary

import android.content.Intent
import android.os.Bundle
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.gms.ads.AdView
import ielts.speaking.common.baseclass.BaseActivity
import ielts.speaking.common.baseclass.PositionListener
import ielts.speaking.model.Vocabulary
import ielts.speaking.pros.R
import ielts.speaking.core.AppUtils

class VocabularyActivity : BaseActivity(), PositionListener {

    /**
     * The returned layout must contain the rcvListItem and adView views that this activity looks
     * up by id.
     */
    override fun getLayoutId(): Int {
        return R.layout.activity_tips
    }

    /**
     * Set only by loadVocabularies during onCreate; reading it before then throws
     * UninitializedPropertyAccessException.
     */
    lateinit var vocabularyList: ArrayList<Vocabulary>

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setUpToolbar(getString(R.string.vocabulary))
        // The layout manager is set here, before loadVocabularies attaches the adapter.
        setupRecyclerView()
        loadVocabularies()
        AppUtils.loadBannerAd(this, findViewById<AdView>(R.id.adView))
    }

    private fun setupRecyclerView() {
        findViewById<RecyclerView>(R.id.rcvListItem).layoutManager = LinearLayoutManager(this)
        findViewById<RecyclerView>(R.id.rcvListItem).setHasFixedSize(true)
    }

    /**
     * Each entry holds a title, an HTML file name resolved under the assets vocab folder by
     * WebviewDetailActivity, and a thumbnail drawable. The order of the adds is the row order and
     * the position index, with 20 entries at 0 to 19.
     */
    private fun loadVocabularies() {
        vocabularyList = ArrayList()
        vocabularyList.add(Vocabulary("تعطیلات", "holiday.html", R.drawable.holiday))
        vocabularyList.add(Vocabulary("روابط", "relationships.html", R.drawable.relationships))
        vocabularyList.add(Vocabulary("فناوری", "technology.html", R.drawable.technology))
        vocabularyList.add(Vocabulary("ورزش", "sports.html", R.drawable.sports))
        vocabularyList.add(Vocabulary("غدا", "food.html", R.drawable.food))
        vocabularyList.add(Vocabulary("تحصیلات", "education.html", R.drawable.education))
        vocabularyList.add(Vocabulary("شغل", "work.html", R.drawable.work))
        vocabularyList.add(Vocabulary("سلامتی", "health.html", R.drawable.health))
        vocabularyList.add(Vocabulary("کتاب & فیلم", "books-and-films.html", R.drawable.book_and_films))
        vocabularyList.add(Vocabulary("محل اقامت", "accommodation.html", R.drawable.accommodation))
        vocabularyList.add(Vocabulary("لباس & فشن", "clothes-fashion.html", R.drawable.clothes_fashion))
        vocabularyList.add(Vocabulary("شخصیت", "personality.html", R.drawable.personality))
        vocabularyList.add(Vocabulary("تجارت", "business.html", R.drawable.business))
        vocabularyList.add(Vocabulary("فیزیک-ظاهر", "physical-appearance.html", R.drawable.physical_appearance))
        vocabularyList.add(Vocabulary("شهر & محل", "town-and-city.html", R.drawable.town_and_city))
        vocabularyList.add(Vocabulary("موسیقی", "music.html", R.drawable.music))
        vocabularyList.add(Vocabulary("آب و هوا", "weather.html", R.drawable.weather))
        vocabularyList.add(Vocabulary("خرید کردن", "shopping.html", R.drawable.shopping))
        vocabularyList.add(Vocabulary("محیط", "environment.html", R.drawable.environment))
        vocabularyList.add(Vocabulary("تبلیغات", "advertising.html", R.drawable.advertising))
        // The adapter keeps this same list instance, so row positions and vocabularyList indexes
        // match. The activity is passed as the click listener.
        findViewById<RecyclerView>(R.id.rcvListItem).adapter =
            VocabularyAdapter(vocabularyList, this)
    }

    /**
     * The position comes from the adapter's bind. For example, 2 selects the third entry, whose
     * page is technology.html.
     */
    override fun onItemLongClick(position: Int) {
        // WebviewDetailActivity reads this extra with getSerializableExtra and casts it to
        // Vocabulary, so the two keys must stay identical.
        startActivity(
            Intent(this, WebviewDetailActivity::class.java)
                .putExtra("topic_arg", vocabularyList[position])
        )
    }
}
