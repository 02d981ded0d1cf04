/*
 * Holds one colour row for ColorListAdapter: the swatch tinted with the stored colour and the
 * badge that gets a click handler.
 */
package app.mellabex.ui

import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import androidx.recyclerview.widget.RecyclerView
import lanrilor.soundspeaker.louder.R

class ColorViewHolder(view: View) : RecyclerView.ViewHolder(view) {
    val swatch: AppCompatImageView = itemView.findViewById(R.id.colorSwatch)
    val badge: AppCompatImageView = itemView.findViewById(R.id.colorBadge)
}
