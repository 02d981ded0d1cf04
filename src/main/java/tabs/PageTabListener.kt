package tabs

import com.google.android.material.tabs.TabLayout
import lanrilor.soundspeaker.louder.booster.BoosterActivity

/** Tab selection listener; kind 1: the main screen's tab bar recolours its header for the selected tab. */
class PageTabListener(val owner: Any, val kind: Int) : TabLayout.OnTabSelectedListener {

    override fun onTabSelected(tab: TabLayout.Tab) {
        if (kind == 1) {
            (owner as BoosterActivity).updateTabColors(tab.position)
        }
    }

    override fun onTabUnselected(tab: TabLayout.Tab) {
    }

    override fun onTabReselected(tab: TabLayout.Tab) {
    }
}
