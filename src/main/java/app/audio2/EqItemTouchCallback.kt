/*
 * Lets the user reorder equalizer presets by dragging rows in any direction, with swiping
 * disabled. onSelectedChanged records the dragged holder, onMove swaps the adapter list, keeps the
 * store's selection on the same preset and flags the data as dirty, and clearView resets the row
 * and plays a release animation.
 */
package app.audio2

import androidx.core.view.ViewCompat as K_2
import android.animation.ObjectAnimator
import android.view.View
import android.view.animation.DecelerateInterpolator
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView
import lanrilor.soundspeaker.louder.R
import lanrilor.soundspeaker.louder.booster.equalizer.EqEditActivity

class EqItemTouchCallback(
    val activity: EqEditActivity
) : ItemTouchHelper.Callback() {

    /**
     * Set when a drag starts and never cleared, so it keeps pointing at the last dragged holder.
     */
    var selectedHolder: RecyclerView.ViewHolder? = null

    override fun getMovementFlags(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder): Int {
        val dragFlags = ItemTouchHelper.UP or ItemTouchHelper.DOWN or ItemTouchHelper.LEFT or ItemTouchHelper.RIGHT
        return makeMovementFlags(dragFlags, 0)
    }

    override fun onSelectedChanged(viewHolder: RecyclerView.ViewHolder?, actionState: Int) {
        super.onSelectedChanged(viewHolder, actionState)
        if (viewHolder != null && actionState == ItemTouchHelper.ACTION_STATE_DRAG) {
            selectedHolder = viewHolder
        }
    }

    /** Drag reorders the presets (the store's own list); the selection follows its preset. */
    override fun onMove(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder, target: RecyclerView.ViewHolder): Boolean {
        val from = viewHolder.bindingAdapterPosition
        val to = target.bindingAdapterPosition
        if (from == RecyclerView.NO_POSITION || to == RecyclerView.NO_POSITION) return false
        val adapter = activity.presetAdapter
        java.util.Collections.swap(adapter.items, from, to)
        val store = activity.equalizerStore
        // The selection follows the swapped preset. With selectedIndex 2, a move from 2 to 3
        // selects 3, and a move from 3 to 2 also selects 3.
        when (store.selectedIndex) {
            from -> store.select(to)
            to -> store.select(from)
        }
        // Read back from the activity so the adapter's highlighted row matches the store after the
        // swap.
        adapter.selectedPosition = activity.getCurrentPosition()
        store.dirty = true
        activity.changed = true
        adapter.notifyItemMoved(from, to)
        return true
    }

    override fun onSwiped(viewHolder: RecyclerView.ViewHolder, direction: Int) {
    }

    override fun clearView(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder) {
        val itemView = viewHolder.itemView
        // 恢复拖动前保存的阴影高度
        val elevation = itemView.getTag(R.id.item_tag) as? Float
        if (elevation != null) {
            K_2.setElevation(itemView, elevation)
        }
        // Clearing the tag stops one drag's saved elevation from being restored after a later
        // drag.
        itemView.setTag(R.id.item_tag, null)
        itemView.translationX = 0f
        itemView.translationY = 0f
        animateRelease((selectedHolder ?: viewHolder).itemView)
    }

    companion object {
        fun animateRelease(view: View) {
            // Animates from 10 to 1 over 300 ms, slowing toward the end.
            val animator = ObjectAnimator.ofFloat(view, com.bumptech.glide.c_2.i("", ""), 10f, 1f).apply {
                interpolator = DecelerateInterpolator()
                duration = 300
            }
            animator.start()
        }
    }
}
