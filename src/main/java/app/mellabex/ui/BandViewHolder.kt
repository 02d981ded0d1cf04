/*
 * Looks up the row's views once, when the holder is built, so binding code reuses them instead of
 * searching the row on every bind.
 */
package app.mellabex.ui

import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatSeekBar
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.RecyclerView
import lanrilor.soundspeaker.louder.R

/** Settings row with an on/off switch (layout_settings_comic). */
class BandViewHolder(view: View) : RecyclerView.ViewHolder(view) {
    val icon: AppCompatImageView? = itemView.findViewById(R.id.settingIcon)
    /**
     * Named background but bound to the settingSwitch view; like every field here, it is null when
     * the inflated layout has no view with that id.
     */
    val background: AppCompatImageView? = itemView.findViewById(R.id.settingSwitch)
    val label: AppCompatTextView? = itemView.findViewById(R.id.settingLabel)
    val seekBar: AppCompatSeekBar? = itemView.findViewById(R.id.settingSeekBar)
}
