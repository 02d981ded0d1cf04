/*
 * Looks up the row's views once at construction so binding code reuses them; each field is null
 * when the inflated layout has no view with that id.
 */
package app.mellabex.ui

import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatSeekBar
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.RecyclerView
import lanrilor.soundspeaker.louder.R

/** Plain settings row: icon, title and slider (adapter_border_style). */
class BandViewHolderAlt(view: View) : RecyclerView.ViewHolder(view) {
    val icon: AppCompatImageView? = itemView.findViewById(R.id.settingIcon)
    val title: AppCompatTextView? = itemView.findViewById(R.id.settingTitle)
    /**
     * Uses the same settingSeekBar id as the switch row's holder.
     */
    val seekBar: AppCompatSeekBar? = itemView.findViewById(R.id.settingSeekBar)
}
