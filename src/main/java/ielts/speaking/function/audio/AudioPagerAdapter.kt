/*
 * Supplies a two-page ViewPager2 with fragments for one speaking item: page 0 shows part one, page
 * 1 part two, both built from speakingId.
 */
package ielts.speaking.function.audio

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.viewpager2.adapter.FragmentStateAdapter
import ielts.speaking.function.audio.player.SpeakingPartOneFragment
import ielts.speaking.function.audio.player.SpeakingPartTwoFragment

class AudioPagerAdapter(var speakingId: Int, fm: FragmentActivity) : FragmentStateAdapter(fm) {
    override fun createFragment(position: Int): Fragment {
        // Any position other than 1 falls back to the part-one fragment.
        return when(position){
            0 -> SpeakingPartOneFragment.newInstance(speakingId)
            1->  SpeakingPartTwoFragment.newInstance(speakingId)
            else -> SpeakingPartOneFragment.newInstance(speakingId)
        }
    }

    override fun getItemCount() = 2
}
