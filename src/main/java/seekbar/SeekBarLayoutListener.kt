/*
 * Positions the bubble once its view has a measured size after layout, then unregisters itself.
 * While the bubble has no view, it returns early and stays registered.
 */
package seekbar

import android.view.ViewTreeObserver
import android.widget.SeekBar

internal class SeekBarLayoutListener(
    private val bubble: SeekBarBubble,
    private val seekBar: SeekBar
) : ViewTreeObserver.OnGlobalLayoutListener {
    override fun onGlobalLayout() {
        val rootView = this.bubble.rootView ?: return
        this.bubble.updatePosition(
            this.seekBar,
            this.seekBar.progress,
            rootView.width,
            rootView.height
        )
        rootView.viewTreeObserver.removeOnGlobalLayoutListener(this)
    }
}
