package app.audio2

import android.view.View
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView

/** Band list of the equalizer page (API 29+): shows the previous/next arrows by scroll position. */
class PresetScrollListener(val activity: FragmentActivity, val fragment: BoosterFragment) : RecyclerView.OnScrollListener() {
    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        val atStart = !recyclerView.canScrollHorizontally(-1)
        val atEnd = !recyclerView.canScrollHorizontally(1)
        fragment.previousButton?.visibility = if (atStart) View.INVISIBLE else View.VISIBLE
        fragment.nextButton?.visibility = if (atEnd) View.INVISIBLE else View.VISIBLE
    }
}
