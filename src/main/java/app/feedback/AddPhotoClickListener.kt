package app.feedback

import android.view.View

/** The "add" cell of the photo grid opens the image picker. */
class AddPhotoClickListener(val adapter: PhotoAdapter, val kind: Int) : View.OnClickListener {
    override fun onClick(v: View?) {
        adapter.feedbackActivity.openImagePicker()
    }
}
