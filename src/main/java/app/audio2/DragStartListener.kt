/*
 * Starts dragging a preset row through the edit activity's drag helper the moment a finger touches
 * the view this listens on, and marks the activity as changed.
 */
package app.audio2

import android.view.MotionEvent
import android.view.View
import lanrilor.soundspeaker.louder.booster.equalizer.EqEditActivity

/**
 * 按下拖动手柄时立即开始拖动该条目。
 */
class DragStartListener(
    val adapter: EqAdapter,
    val holder: EqViewHolder
) : View.OnTouchListener {
    override fun onTouch(v: View, event: MotionEvent): Boolean {
        if (event.action == MotionEvent.ACTION_DOWN) {
            val eqEditActivity = adapter.callback.target as EqEditActivity
            eqEditActivity.changed = true
            val itemTouchHelper = eqEditActivity.dragHelper
            itemTouchHelper.startDrag(holder)
        }
        // Consumes every touch event, not only ACTION_DOWN.
        return true
    }
}
