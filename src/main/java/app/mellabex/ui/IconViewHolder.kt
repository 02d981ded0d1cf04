/*
 * Holds a PresetColorAdapter row: the preset image and the check view made visible only for the
 * selected preset.
 */
package app.mellabex.ui

import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import androidx.recyclerview.widget.RecyclerView
import lanrilor.soundspeaker.louder.R

class IconViewHolder(view: View) : RecyclerView.ViewHolder(view) {
    val icon: AppCompatImageView = itemView.findViewById(R.id.iconImage)
    val check: View = itemView.findViewById(R.id.selectedCheck)
}
