/*
 * Feeds the band score ViewPager2 with one CriteriaDetailFragment per page.
 */
package ielts.speaking.function.bandscores

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.viewpager2.adapter.FragmentStateAdapter
import ielts.speaking.model.Criteria

class ScoresPagerAdapter(arrCriteria: ArrayList<Criteria>, fm: FragmentActivity) :
    FragmentStateAdapter(fm) {
    var criteriaList = arrCriteria

    /**
     * The count is fixed at 8 pages, matching the labels in BandTabConfigurator. createFragment
     * indexes criteriaList by position, so the list needs at least 8 entries.
     */
    override fun getItemCount(): Int = 8

    override fun createFragment(position: Int): Fragment {
        return CriteriaDetailFragment.invoke(criteriaList[position])
    }
}
