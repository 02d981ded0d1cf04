package app.audio2

import android.content.Context
import android.util.DisplayMetrics
import androidx.recyclerview.widget.LinearSmoothScroller
import androidx.recyclerview.widget.RecyclerView

/** Smooth scroll of the band list to its first or last band (previous/next arrows). */
class PresetSmoothScroller(val recyclerView: RecyclerView, context: Context) : LinearSmoothScroller(context) {
    override fun calculateSpeedPerPixel(displayMetrics: DisplayMetrics): Float = 60f / displayMetrics.densityDpi
}
