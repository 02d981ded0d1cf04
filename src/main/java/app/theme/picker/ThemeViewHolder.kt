package app.theme.picker

import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.RecyclerView

/** A row of the music-app picker: the app's icon and name on a selectable background (set by [ThemeAdapter]). */
class ThemeViewHolder(view: View) : RecyclerView.ViewHolder(view) {
    lateinit var icon: AppCompatImageView
    lateinit var label: AppCompatTextView
    lateinit var background: View
}
