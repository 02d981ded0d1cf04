/*
 * Feeds the main screen's pager two fragments, booster first and equalizer second; only the
 * visible page is resumed.
 */
package boost

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import lanrilor.soundspeaker.louder.booster.BoosterActivity

/** Pages of the main screen: 0 = volume booster, 1 = equalizer. */
class BoosterPagerAdapter(val activity: BoosterActivity, fm: FragmentManager) :
    FragmentPagerAdapter(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {

    override fun getCount(): Int = 2

    /**
     * Any position other than 0 gets the equalizer page.
     */
    override fun getItem(position: Int): Fragment =
        if (position == 0) app.booster.actions.BoosterFragment() else app.audio2.BoosterFragment()
}
