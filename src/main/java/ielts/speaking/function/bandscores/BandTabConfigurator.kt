/*
 * Supplies the tab labels for the band score pager, chosen by page position.
 */
package ielts.speaking.function.bandscores

import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator

object BandTabConfigurator : TabLayoutMediator.TabConfigurationStrategy {
    override fun onConfigureTab(tab: TabLayout.Tab, position: Int) {
        // Positions 0 to 7 get labels with the numbers 9 down to 2, so position n shows band 9 −
        // n. Any other position gets a 0 label.
        when (position) {
            0 -> tab.setText("  نمره 9  ")
            1 -> tab.setText("  نمره 8  ")
            2 -> tab.setText("  نمره 7  ")
            3 -> tab.setText("  نمره 6  ")
            4 -> tab.setText("  نمره 5  ")
            5 -> tab.setText("  نمره 4  ")
            6 -> tab.setText("  نمره 3  ")
            7 -> tab.setText("  نمره 2  ")
            else -> tab.setText("نمره 0")
        }
    }
}
