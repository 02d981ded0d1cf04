package app.util

import android.view.View

/** Debounced click listener as an extension (the same as [AppUtils.setDebouncedClickListener]). */
fun View.setDebouncedClickListener(listener: (View) -> Any?) = AppUtils.setDebouncedClickListener(this, listener)
