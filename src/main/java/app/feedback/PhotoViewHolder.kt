/*
 * Holds one photo cell: iv_icon receives the loaded image, and iv_remove gets the listener that
 * removes its entry.
 */
package app.feedback

import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import androidx.recyclerview.widget.RecyclerView
import lanrilor.soundspeaker.louder.R

class PhotoViewHolder(view: View) : RecyclerView.ViewHolder(view) {

  val imageView : AppCompatImageView =   view.findViewById(R.id.iv_icon)
  val removeView : AppCompatImageView = view.findViewById(R.id.iv_remove)
}
