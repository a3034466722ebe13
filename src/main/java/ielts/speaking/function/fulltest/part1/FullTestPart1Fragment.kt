/*
 * Shows the Part 1 questions of one Speaking item as a list, with a button that opens the
 * translate screen. newInstance stores the Speaking in the arguments under "SPEAKING". initViews
 * reads it back, pairs each question with the answer at the same index and hands the pairs to
 * QuestionPartAdapter.
 */
package ielts.speaking.function.fulltest.part1

import android.content.Intent
import android.os.Bundle
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.floatingactionbutton.FloatingActionButton
import ielts.speaking.ViewIds
import ielts.speaking.common.baseclass.BaseFragment
import ielts.speaking.model.QuestionPart
import ielts.speaking.model.Speaking
import ielts.speaking.pros.R
import ielts.speaking.translate.TranslateActivity

class FullTestPart1Fragment : BaseFragment(R.layout.full_test_part_1) {
    override fun initViews(savedInstanceState: Bundle?) {
        // Casting a missing argument to the non-null Speaking type throws, so the fragment must be
        // created through newInstance.
        val speaking = arguments?.getSerializable("SPEAKING") as Speaking
        val rcvListItem = requireView().findViewById<RecyclerView>(ViewIds.Ids.rcvListItem)
        rcvListItem.layoutManager = LinearLayoutManager(activity)
        rcvListItem.setHasFixedSize(true)

        // Questions and answers are stored as "#$#"-separated lists
        val parts = ArrayList<QuestionPart>()
        val q1Arrays = speaking.q1.split("#\$#")
        val a1Arrays = speaking.a1.split("#\$#")
        // Pairing needs equal counts; when they differ, no rows are added and the list stays
        // empty. Example: q1 "A#$#B" with a1 "x#$#y" gives the pairs (A, x) and (B, y).
        if (q1Arrays.size == a1Arrays.size) {
            for (k in q1Arrays.indices) {
                parts.add(
                    QuestionPart(
                        q1Arrays[k],
                        a1Arrays[k],
                        false
                    )
                )
            }
        }
        // The adapter gets the list as built here, so an empty list shows no rows.
        rcvListItem.adapter = QuestionPartAdapter(parts)

        requireView().findViewById<FloatingActionButton>(ViewIds.Ids.fabTranslate).setOnClickListener {
            startActivity(Intent(requireContext(), TranslateActivity::class.java))
        }
    }

    companion object FragmentFactory {
        /**
         * The argument key written here must match the one initViews reads.
         */
        fun newInstance(speaking: Speaking): FullTestPart1Fragment {
            return FullTestPart1Fragment().apply {
                arguments = Bundle().apply {
                    putSerializable("SPEAKING", speaking)
                }
            }
        }
    }
}
