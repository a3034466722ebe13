/*
 * Shows a list of question-and-answer items built from one Speaking record. initViews reads the
 * record from the arguments, splits its q3 and a3 texts on "#$#" and pairs the pieces by index
 * into QuestionPart items for a RecyclerView adapter. A floating button opens the translate
 * screen. Views are found through a per-view cache that onDestroyView empties.
 */
package ielts.speaking.function.fulltest.part1

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.floatingactionbutton.FloatingActionButton
import ielts.speaking.ViewIds
import ielts.speaking.common.baseclass.BaseFragment
import ielts.speaking.model.QuestionPart
import ielts.speaking.model.Speaking
import ielts.speaking.pros.R
import ielts.speaking.translate.TranslateActivity

class FullTestPart1Fragment2 : BaseFragment(R.layout.full_test_part_1) {
    companion object {
        /**
         * Puts the Speaking in the argument bundle under "SPEAKING", the key initViews reads it
         * back from when the fragment is recreated.
         */
        fun newInstance(speaking: Speaking): FullTestPart1Fragment2 {
            val fragment = FullTestPart1Fragment2()
            val data = Bundle()
            data.putSerializable("SPEAKING", speaking)
            fragment.arguments = data
            return fragment
        }
    }

    /**
     * Maps a view id to the view found for it in the current view hierarchy; the map is created on
     * the first lookup.
     */
    private var viewCache: HashMap<Int, View?>? = null

    override fun clearViewCache() {
        viewCache?.clear()
    }

    /**
     * When findViewById finds nothing, the non-local return gives null without storing an entry,
     * so a miss is retried on the next call.
     */
    override fun findCachedView(viewId: Int): View? {
        return (viewCache ?: HashMap<Int, View?>().also { viewCache = it })
            .getOrPut(viewId) { view?.findViewById(viewId) ?: return null }
    }

    override fun initViews(savedInstanceState: Bundle?) {
        val speaking = arguments?.getSerializable("SPEAKING") as Speaking
        (findCachedView(ViewIds.Ids.rcvListItem) as RecyclerView).layoutManager = LinearLayoutManager(activity)
        (findCachedView(ViewIds.Ids.rcvListItem) as RecyclerView).setHasFixedSize(true)
        val parts = ArrayList<QuestionPart>()
        val q3Arrays = speaking.q3.split("#$#")
        val a3Arrays = speaking.a3.split("#$#")
        // Questions and answers pair by position; if the counts differ, for example 3 questions
        // and 2 answers, no item is added and the list shows empty.
        if (q3Arrays.size == a3Arrays.size) {
            for (i in q3Arrays.indices) {
                parts.add(
                    QuestionPart(
                        q3Arrays[i],
                        a3Arrays[i],
                        false
                    )
                )
            }
        }
        (findCachedView(ViewIds.Ids.rcvListItem) as RecyclerView).adapter = QuestionPartAdapter(parts)
        (findCachedView(ViewIds.Ids.fabTranslate) as FloatingActionButton).setOnClickListener {
            startActivity(
                Intent(
                    requireContext(),
                    TranslateActivity::class.java
                )
            )
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Emptying the cache after the view is gone stops later lookups from returning views of
        // the destroyed hierarchy.
        clearViewCache()
    }
}
