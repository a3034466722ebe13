/*
 * initViews binds five home buttons, each to the Activity class it launches, through open. open
 * attaches a click listener that starts that class with an explicit Intent.
 */
package ielts.speaking.home

import android.content.Intent
import android.os.Bundle
import ielts.speaking.common.baseclass.BaseFragment
import ielts.speaking.function.audio.Part2ListActivity
import ielts.speaking.function.cuecard.CueCategoryActivity
import ielts.speaking.function.fulltest.FullTestActivity
import ielts.speaking.function.tips.TipsActivity
import ielts.speaking.function.vocabulary.VocabularyActivity
import ielts.speaking.pros.R

/**
 * The home screen: one entry per section, each opening its list screen.
 */
class HomeFragment : BaseFragment(R.layout.fragment_home) {

    override fun initViews(savedInstanceState: Bundle?) {
        open(R.id.btnCueCard, CueCategoryActivity::class.java)
        open(R.id.btnFullTest, FullTestActivity::class.java)
        open(R.id.btnPart2, Part2ListActivity::class.java)
        open(R.id.btnTips, TipsActivity::class.java)
        open(R.id.btnVocabulary, VocabularyActivity::class.java)
    }

    private fun open(id: Int, screen: Class<*>) {
        // If findCachedView returns null for an id, that button gets no listener. requireContext
        // runs at click time and throws if the fragment is no longer attached.
        findCachedView(id)?.setOnClickListener {
            startActivity(Intent(requireContext(), screen))
        }
    }
}
