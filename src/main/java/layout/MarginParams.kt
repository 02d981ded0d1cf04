package layout

/** Layout params with margins. */
typealias MarginParams = android.view.ViewGroup.MarginLayoutParams
