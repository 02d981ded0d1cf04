/*
 * Spaces a two-column preset grid. It splits itemSpacing between the columns with no outer side
 * gap, mirrors that for right-to-left layouts, and adds extra margins above the first row and
 * below the last.
 */
package app.audio2

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import lanrilor.soundspeaker.louder.R
import lanrilor.soundspeaker.louder.booster.equalizer.EqEditActivity
import app.util2.AppHelper

class GridSpacingDecoration(activity: EqEditActivity) : RecyclerView.ItemDecoration() {

    val spanCount = 2
    val isRtl = AppHelper.isRtl(activity)
    val firstRowTopMargin = com.bumptech.glide.c_2.m(activity, R.dimen.dp_16)
    val bottomMargin = com.bumptech.glide.c_2.m(activity, R.dimen.dp_32)
    val rowTopMargin = com.bumptech.glide.c_2.m(activity, R.dimen.dp_8)
    val itemSpacing = com.bumptech.glide.c_2.m(activity, R.dimen.item_margin)

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val adapter = parent.adapter ?: return
        val position = parent.getChildAdapterPosition(view)
        val col = position % spanCount
        val gridRows = (adapter.itemCount + spanCount - 1) / spanCount

        if (isRtl) {
            // With itemSpacing 24 in left-to-right order, column 0 gets left 0 and right 12, and
            // column 1 gets left 12 and right 0. RTL swaps the sides, so the columns are always
            // one itemSpacing apart.
            outRect.left = itemSpacing - (col + 1) * itemSpacing / spanCount
            outRect.right = col * itemSpacing / spanCount
        } else {
            outRect.left = col * itemSpacing / spanCount
            outRect.right = itemSpacing - (col + 1) * itemSpacing / spanCount
        }

        if (position < spanCount) {
            outRect.top = firstRowTopMargin
        } else {
            outRect.top = rowTopMargin
        }

        // gridRows rounds up, so 5 items give 3 rows, and positions 4 and above get the bottom
        // margin.
        val lastRowStart = (gridRows - 1) * spanCount
        outRect.bottom = if (position >= lastRowStart) bottomMargin else 0
    }
}
