package slider

import android.view.ViewTreeObserver

/** Runs the slider's first layout step once it has a size, then removes itself. */
class SlideBarLayoutListener(val bar: ColorSlideBar, val kind: Int) : ViewTreeObserver.OnGlobalLayoutListener {
    override fun onGlobalLayout() {
        bar.viewTreeObserver.removeOnGlobalLayoutListener(this)
        bar.onInflateFinished()
    }
}
