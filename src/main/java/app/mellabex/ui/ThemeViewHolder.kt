/*
 * Holds a ThemeAdapter row: the icon, selection bar, label and divider, each looked up once when
 * the holder is created.
 */
package app.mellabex.ui

import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.RecyclerView
import lanrilor.soundspeaker.louder.R

class ThemeViewHolder(view: View) : RecyclerView.ViewHolder(view) {
    val icon: AppCompatImageView = itemView.findViewById(2131296718)
    /**
     * This uses the same selectedCheck id as IconViewHolder's check view.
     */
    val selectionBar: View = itemView.findViewById(R.id.selectedCheck)
    val label: AppCompatTextView = itemView.findViewById(R.id.labelText)
    val divider: View = itemView.findViewById(R.id.divider)
}
