package app.setting.callbacks

import androidx.recyclerview.widget.RecyclerView

/** Scrolls the list to [position] (the feedback photo grid's short name for it). */
internal fun RecyclerView.e0(position: Int) = scrollToPosition(position)
