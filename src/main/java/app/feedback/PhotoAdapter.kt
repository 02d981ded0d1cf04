/*
 * Lists feedback attachment URIs, showing a null entry as an add-photo cell and any other entry as
 * a photo with a remove button. Photos load through Glide. Remove clicks go to a listener holding
 * this adapter and the item's position, and add clicks to one holding this adapter and 0.
 */
package app.feedback

import android.graphics.drawable.Drawable
import android.net.Uri
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import lanrilor.soundspeaker.louder.R
import lanrilor.soundspeaker.louder.setting.FeedbackActivity

class PhotoAdapter(
  val activity: FeedbackActivity,
  val uris     : ArrayList<Uri?>,
                val feedbackActivity: FeedbackActivity
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

  val inflater: LayoutInflater = LayoutInflater.from(activity)

  override fun getItemCount(): Int = uris.size

  /**
   * Null maps to type 1; other entries get the base adapter's default type of 0.
   */
  override fun getItemViewType(position: Int): Int =
    if (uris[position] == null) 1 else super.getItemViewType(position)

  override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
    if (holder is PhotoViewHolder) {
      val uri = uris[position]
      val builder = Glide.with(activity).`as`(Drawable::class.java)
      val request = builder.C(uri)
      (if (uri != null && "android.resource" == uri.scheme) builder.v(request) else request)
        .E()
        .into(holder.imageView)
      holder.removeView.setOnClickListener(RemoveItemListener(this, position))
    } else if (holder is AddViewHolder) {
      holder.imageView.setOnClickListener(AddPhotoClickListener(this, 0))
    }
  }

  /**
   * Only type 1 builds the add cell; every other type builds a photo cell. Both inflate with no
   * parent.
   */
  override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
    if (viewType != 1) PhotoViewHolder(inflater.inflate(R.layout.item_photo, null))
    else               AddViewHolder (inflater.inflate(R.layout.item_photo_add, null))
}
