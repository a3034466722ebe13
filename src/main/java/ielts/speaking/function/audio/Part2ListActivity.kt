/*
 * Reads every part 2 row from Part2Dao once in onCreate. It hands that list to
 * SpeakingAudioAdapter with this activity as the PositionListener, then hides the progress bar
 * because loading has already finished. The adapter calls back onItemLongClick with a row
 * position, which this activity turns into an id from the same list.
 */
package ielts.speaking.function.audio

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ProgressBar
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import ielts.speaking.common.baseclass.BaseActivity
import ielts.speaking.common.baseclass.PositionListener
import ielts.speaking.database.Part2Dao
import ielts.speaking.model.SpeakingAudio
import ielts.speaking.pros.R

/**
 * Lists the part 2 topics; a row opens Part2DetailActivity with its id.
 */
class Part2ListActivity : BaseActivity(), PositionListener {

    private var audios = arrayListOf<SpeakingAudio>()

    override fun getLayoutId(): Int {
        return R.layout.activity_full_test
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setUpToolbar(getString(R.string.lable_part_2))
        audios = Part2Dao(this).getAllPart2()
        val recyclerView = findViewById<RecyclerView>(R.id.rcvListItem)
        recyclerView.layoutManager = LinearLayoutManager(this)
        // No native ads here, so every row is a title row.
        recyclerView.adapter = SpeakingAudioAdapter(audios, arrayListOf(), this)
        findViewById<ProgressBar>(R.id.progress).visibility = View.GONE
    }

    override fun onItemLongClick(position: Int) {
        // audios[position] holds only while audios is the very list the adapter shows and that
        // list holds title rows alone.
        startActivity(Intent(this, Part2DetailActivity::class.java).putExtra("SPEAKING_ID", audios[position].id))
    }
}
