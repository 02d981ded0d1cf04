package app.guide

import android.view.View

/** Told when the guide's "next" arrow is tapped. */
fun interface OnSelectViewListener {
    fun onSelectView(view: View)
}
