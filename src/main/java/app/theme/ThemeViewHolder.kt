/*
 * Looks up the five views of one theme cell once, when the holder is built, so binding only sets
 * their images and visibility; the inflated layout must contain all five ids.
 */
package app.theme

import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import androidx.recyclerview.widget.RecyclerView
import lanrilor.soundspeaker.louder.R

class ThemeViewHolder(view: View) : RecyclerView.ViewHolder(view) {

    val imageView: AppCompatImageView
    val selectedOverlay: View
    val checkIcon: AppCompatImageView
    val premiumIcon: AppCompatImageView
    val freeIcon: AppCompatImageView

    init {
        imageView = itemView.findViewById(R.id.theme)
        selectedOverlay = itemView.findViewById(R.id.check_bg)
        checkIcon = itemView.findViewById(R.id.icon_check)
        premiumIcon = itemView.findViewById(R.id.btn_pro)
        freeIcon = itemView.findViewById(R.id.btn_free)
    }
}
