package app.ext

import android.view.View

/** Debounced click listener as an extension (the same as app.util.AppUtils.setDebouncedClickListener). */
fun View.setDebouncedClickListener(listener: (View) -> Any?) = app.util.AppUtils.setDebouncedClickListener(this, listener)
