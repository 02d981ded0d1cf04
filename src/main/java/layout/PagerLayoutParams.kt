package layout

/** The pager's layout params (its parent's margin params). */
typealias PagerLayoutParams = android.view.ViewGroup.MarginLayoutParams
