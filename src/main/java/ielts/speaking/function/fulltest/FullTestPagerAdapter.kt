/*
 * Supplies the three pages of a full test, each a fragment built from the same Speaking item.
 * Position 1 is FullTestPart2Fragment and position 2 is FullTestPart1Fragment2.
 */
package ielts.speaking.function.fulltest

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.viewpager2.adapter.FragmentStateAdapter
import ielts.speaking.function.fulltest.part1.FullTestPart1Fragment
import ielts.speaking.function.fulltest.part1.FullTestPart1Fragment2
import ielts.speaking.function.fulltest.part1.FullTestPart2Fragment
import ielts.speaking.model.Speaking

class FullTestPagerAdapter(var speaking: Speaking, fm: FragmentActivity) :
    FragmentStateAdapter(fm) {
    override fun createFragment(position: Int): Fragment {
        return when (position) {
            0 -> FullTestPart1Fragment.newInstance(speaking)
            1 -> FullTestPart2Fragment.newInstance(speaking)
            2 -> FullTestPart1Fragment2.newInstance(speaking)
            else -> FullTestPart1Fragment.newInstance(speaking)
        }
    }

    /**
     * This count must stay in step with the three tab titles set in FullTestDetailActivity.
     */
    override fun getItemCount(): Int {
        return 3
    }
}
