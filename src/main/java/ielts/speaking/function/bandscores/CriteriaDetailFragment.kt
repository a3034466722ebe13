/*
 * Displays one Criteria object, passed in the arguments as a Serializable, as four bulleted text
 * blocks.
 */
package ielts.speaking.function.bandscores

import android.os.Bundle
import ielts.speaking.common.baseclass.BaseFragment
import ielts.speaking.model.Criteria
import ielts.speaking.pros.R
import kotlinx.android.synthetic.main.detail_band_scores.*

class CriteriaDetailFragment : BaseFragment(R.layout.detail_band_scores) {
    companion object Companion {
        /**
         * invoke lets callers write CriteriaDetailFragment(criteria). The object goes into the
         * arguments, so it comes back when the system recreates the fragment.
         */
        operator fun invoke(criteria: Criteria): CriteriaDetailFragment {
            val frag = CriteriaDetailFragment()
            val b = Bundle()
            b.putSerializable("Criteria", criteria)
            frag.arguments = b
            return frag
        }
    }

    override fun initViews(savedInstanceState: Bundle?) {
        val criteria: Criteria =
            arguments?.getSerializable("Criteria")
                    as Criteria
        // "#$#" separates the items of each description
        tvPronunciation.text = criteria.p.replace("#$#", "\n• ")

        tvFluency.text = criteria.f.replace("#$#", "\n• ")

        tvGrammar.text = criteria.g.replace("#$#", "\n• ")

        tvLexical.text = criteria.l.replace("#$#", "\n• ")
    }
}
