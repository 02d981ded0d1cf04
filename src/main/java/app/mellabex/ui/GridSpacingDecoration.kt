/*
 * Spreads grid columns across the screen width by giving each item left and right offsets from one
 * spacing value fixed at construction, mirrored in right-to-left layouts.
 */
package app.mellabex.ui

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import lanrilor.soundspeaker.louder.border.MellaBexActivity

/**
 * Handles spacing between grid items.
 */
class GridSpacingDecoration(
    activity: MellaBexActivity,
    sidePadding: Int,
    gapSize: Int,
    private val spanCount: Int
) : RecyclerView.ItemDecoration() {

    private val isRtl = activity.resources.configuration.layoutDirection == View.LAYOUT_DIRECTION_RTL
    private val spacing: Int

    init {
        val screenWidth = activity.resources.displayMetrics.widthPixels
        val horizontalPadding = com.bumptech.glide.c_2.m(activity, sidePadding)
        val itemGap = com.bumptech.glide.c_2.m(activity, gapSize)
        val availableWidth = screenWidth - horizontalPadding - (itemGap * spanCount)
        // This is the width left after padding and item gaps, split over the spanCount - 1 gaps
        // between columns; with one column it is 0.
        spacing = if (spanCount > 1) availableWidth / (spanCount - 1) else 0
    }

    override fun getItemOffsets(
        outRect: Rect,
        view: View,
        parent: RecyclerView,
        state: RecyclerView.State
    ) {
        val position = parent.getChildAdapterPosition(view)

        var column = position % spanCount
        if (isRtl) {
            column = spanCount - 1 - column
        }

        // Calculate item offsets based on position in the grid
        outRect.left = (column * spacing) / spanCount
        outRect.right = spacing - ((column + 1) * spacing) / spanCount
    }
}
