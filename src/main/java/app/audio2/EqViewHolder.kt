/*
 * Caches the icon, title and check views of one item_preset row, finding them once per holder so
 * binding never repeats findViewById.
 */
package app.audio2

import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.RecyclerView
import lanrilor.soundspeaker.louder.R

class EqViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    val iconView: AppCompatImageView = itemView.findViewById(R.id.icon)
    val titleView: AppCompatTextView = itemView.findViewById(R.id.title)
    val checkView: AppCompatImageView = itemView.findViewById(R.id.check)
}
