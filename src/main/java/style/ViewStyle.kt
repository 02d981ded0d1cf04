package style

import android.view.View

/** A view binding: the inflated layout's root view. */
interface ViewStyle {
    val root: View
}
