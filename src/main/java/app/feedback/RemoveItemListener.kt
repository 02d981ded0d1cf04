package app.feedback

import android.view.View

class RemoveItemListener(
  val adapter: PhotoAdapter,
  val position: Int
) : View.OnClickListener {

  override fun onClick(v: View?) {
    adapter.notifyItemRemoved(position)
    val activity = adapter.feedbackActivity
    val uris = activity.attachments
    uris.removeAt(position)
    val size = uris.size
    // a lone placeholder goes away; otherwise a placeholder is appended while below the limit
    when {
      size == 1 && uris[0] == null -> uris.removeAt(0)
      size < activity.maxAttachments && uris[size - 1] != null -> uris.add(null)
    }
    activity.attachmentAdapter.notifyDataSetChanged()
    activity.refreshViewVisibility()
  }
}
