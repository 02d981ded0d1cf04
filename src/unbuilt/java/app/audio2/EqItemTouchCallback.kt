package app.audio2

import Q.K_2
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

    var selectedHolder: RecyclerView.ViewHolder? = null

    override fun getMovementFlags(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder): Int {
        val dragFlags = ItemTouchHelper.UP or ItemTouchHelper.DOWN or ItemTouchHelper.LEFT or ItemTouchHelper.RIGHT
        return makeMovementFlags(dragFlags, 0)
    }

    override fun clearView(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder) {
        val itemView = viewHolder.itemView
        // 恢复拖动前保存的阴影高度
        val elevation = itemView.getTag(R.id.item_tag) as? Float
        if (elevation != null) {
            K_2.s(itemView, elevation)
        }
        itemView.setTag(R.id.item_tag, null)
        itemView.translationX = 0f
        itemView.translationY = 0f
        animateRelease(selectedHolder!!.itemView)
    }

    companion object {
        fun animateRelease(view: View) {
            val animator = ObjectAnimator.ofFloat(view, com.bumptech.glide.c_2.i("", ""), 10f, 1f).apply {
                interpolator = DecelerateInterpolator()
                duration = 300
            }
            animator.start()
        }
    }
}
