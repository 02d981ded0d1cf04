/*
 * Gives each grid item its offsets. The horizontal gap splits itemSpacing across spanCount
 * columns. The first spanCount items get edgeSpacing on top and the rest get spacing. Items in the
 * last row get three times spacing below.
 */
package app.dialog2

import android.content.Context
import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.util2.AppUtils
import com.bumptech.glide.c_2
import lanrilor.soundspeaker.louder.booster.equalizer.R

class GridSpacingDecoration(
    context: Context,
    private val spanCount: Int
) : RecyclerView.ItemDecoration() {

    private val spacing = c_2.m(context, R.dimen.spacing_8)
    private val edgeSpacing = c_2.m(context, R.dimen.mean_10)
    private val itemSpacing = c_2.m(context, R.dimen.minus_2_mrt)
    private val isRtl = AppUtils.isRtlLayout(context)

    override fun getItemOffsets(
        outRect: Rect,
        view: View,
        parent: RecyclerView,
        state: RecyclerView.State
    ) {
        val adapter = parent.adapter ?: return

        val position = parent.getChildViewHolder(view)?.absoluteAdapterPosition ?: RecyclerView.NO_POSITION
        val column = position % spanCount
        val total = adapter.itemCount
        val rows = (total + spanCount - 1) / spanCount

        if (isRtl) {
            outRect.left = itemSpacing - (column + 1) * itemSpacing / spanCount
            outRect.right = column * itemSpacing / spanCount
        } else {
            // With spanCount 2 and itemSpacing 8, column 0 gets left 0 and right 4, and column 1
            // gets left 4 and right 0; integer division rounds down, and RTL mirrors the two
            // sides.
            outRect.left = column * itemSpacing / spanCount
            outRect.right = itemSpacing - (column + 1) * itemSpacing / spanCount
        }
        if (position < spanCount) {
            outRect.top = edgeSpacing
        } else {
            outRect.top = spacing
        }

        // rows is a ceiling division: 7 items over 2 spans give 4 rows, so positions 6 and up
        // count as the last row.
        if (position >= (rows - 1) * spanCount) {
            outRect.bottom = spacing * 3
        } else {
            outRect.bottom = 0
        }
    }
}
