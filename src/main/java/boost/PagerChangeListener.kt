package boost

import androidx.viewpager.widget.ViewPager
import app.analytics.AnalyticsTracker
import app.config.AppSettings
import com.bumptech.glide.c_2
import lanrilor.soundspeaker.louder.booster.BoosterActivity

/** Keeps the selected page of the main screen: stores it, recolours the tab header, logs a user's swipe. */
class PagerChangeListener(val activity: BoosterActivity) : ViewPager.OnPageChangeListener {

    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
    }

    override fun onPageSelected(position: Int) {
        activity.currentPage = position
        AppSettings.defaultEncoder.forContext(activity).setCurrentTab(position)
        activity.updateTabColors(position)
        if (!activity.pendingRestore && !activity.suppressPagerCallback) {
            AnalyticsTracker.logEvent(c_2.C(), c_2.i("", ""))
        }
    }

    override fun onPageScrollStateChanged(state: Int) {
    }
}
