package app.views

import android.view.View

/** Finds a view by id inside [root]. */
object ViewFinder {
    @JvmStatic
    fun findChildView(id: Int, root: View): View? = root.findViewById(id)
}
