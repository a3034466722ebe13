/*
 * Supplies the four translation pages to the ViewPager2, mapping positions 0 to 3 to types 1 to 4,
 * with every page built from the same source text. On API 23 and above the pages come from
 * DictionaryFragment2, and below that from DictionaryFragment.
 */
package ielts.speaking.translate

import android.os.Build
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.viewpager2.adapter.FragmentStateAdapter

class TranslatePagerAdapter(source: String, fm: FragmentActivity) : FragmentStateAdapter(fm){

    /**
     * Read on each createFragment call, so a change affects only pages created afterwards.
     */
    var source = source
    override fun getItemCount(): Int {
        // Must match the four tab labels the activity's strategy assigns by position.
        return 4
    }

    override fun createFragment(position: Int): Fragment {
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M){
        when(position){
            0 -> {
                return DictionaryFragment2.newInstance(source, 1)
            }
            1 -> {
                return DictionaryFragment2.newInstance(source, 2)
            }
            2 -> {
                return DictionaryFragment2.newInstance(source, 3)
            }
            else -> {
                return  DictionaryFragment2.newInstance(source, 4)
            }
        }
        }else{
        when(position){
            0 -> {
                return DictionaryFragment.newInstance(source, 1)
            }
            1 -> {
                return DictionaryFragment.newInstance(source, 2)
            }
            2 -> {
                return DictionaryFragment.newInstance(source, 3)
            }
            else -> {
                return DictionaryFragment.newInstance(source, 4)
            }
        }
        }
    }
}
