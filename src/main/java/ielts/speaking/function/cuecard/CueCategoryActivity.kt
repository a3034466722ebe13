/*
 * Shows the cue-card topic list and passes the chosen topic on to the screen that lists its cards.
 * The topics are built in memory and handed to TopicAdapter with this activity as its listener. A
 * long-click position from the adapter is mapped back into the same list to pick the Topics
 * object, which is sent as the "TOPICS" extra. The floating button opens SearchActivity.
 */
package ielts.speaking.function.cuecard

import android.content.Intent
import android.os.Bundle
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.floatingactionbutton.FloatingActionButton
import ielts.speaking.common.baseclass.BaseActivity
import ielts.speaking.common.baseclass.PositionListener
import ielts.speaking.model.Topics
import ielts.speaking.pros.R

/**
 * Top-level cue-card screen. It lists the fixed topics and opens the one tapped, which the adapter
 * reports through onItemLongClick; plain click and removal keep the PositionListener defaults.
 */
class CueCategoryActivity : BaseActivity(), PositionListener {

    /**
     * Filled only by loadTopics, and reading it before that call throws, so onCreate must load the
     * topics before it wires up the adapter.
     */
    lateinit var arrTopics: ArrayList<Topics>

    /**
     * CueListActivity returns this same layout, so both screens share the list, progress and
     * search-button views.
     */
    override fun getLayoutId(): Int {
        return R.layout.activity_cue_category
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setUpToolbar(getString(R.string.lable_cue_card))
        loadTopics()
        setupRecyclerView()
        findViewById<FloatingActionButton>(R.id.btnOpenSearch).setOnClickListener { startActivity(Intent(this, SearchActivity::class.java)) }
    }

    /**
     * Rebuilds the list from scratch on each call, in the order the adapter shows it, with first
     * arguments running from 1 to 15.
     */
    private fun loadTopics() {
        arrTopics = ArrayList()
        arrTopics.add(Topics(1, "تاپیک 1", 61, R.drawable.ic_topic_1))
        arrTopics.add(Topics(2, "تاپیک 2", 62, R.drawable.ic_topic_2))
        arrTopics.add(Topics(3, "تاپیک 3", 78, R.drawable.ic_topic_3))
        arrTopics.add(Topics(4, "تاپیک 4", 59, R.drawable.ic_topic_4))
        arrTopics.add(Topics(5, "تاپیک 5", 81, R.drawable.ic_topic_5))
        arrTopics.add(Topics(6, "تاپیک 6", 60, R.drawable.ic_topic_6))
        arrTopics.add(Topics(7, "تاپیک 7", 76, R.drawable.ic_topic_7))
        arrTopics.add(Topics(8, "تاپیک 8", 83, R.drawable.ic_topic_8))
        arrTopics.add(Topics(9, "تاپیک 9", 74, R.drawable.ic_topic_9))
        arrTopics.add(Topics(10, "تاپیک 10", 71, R.drawable.ic_topic_10))
        arrTopics.add(Topics(11, "تاپیک 11", 58, R.drawable.ic_topic_11))
        arrTopics.add(Topics(12, "تاپیک 12", 70, R.drawable.ic_topic_12))
        arrTopics.add(Topics(13, "تاپیک 13", 77, R.drawable.ic_topic_13))
        arrTopics.add(Topics(14, "تاپیک 14", 46, R.drawable.ic_topic_14))
        arrTopics.add(Topics(15, "تاپیک 15", 44, R.drawable.ic_topic_15))
    }

    private fun setupRecyclerView() {
        findViewById<RecyclerView>(R.id.rcvListItem).layoutManager = LinearLayoutManager(this)
        findViewById<RecyclerView>(R.id.rcvListItem).setHasFixedSize(true)
        findViewById<RecyclerView>(R.id.rcvListItem).adapter = TopicAdapter(arrTopics, this)
    }

    /**
     * The position comes from TopicAdapter and indexes arrTopics directly, so this relies on the
     * adapter showing the list unfiltered and in the same order.
     */
    override fun onItemLongClick(position: Int) {
        val intent = Intent(this, CueListActivity::class.java)
        startActivity(intent.putExtra("TOPICS", arrTopics[position]))
    }
}
