package seekbar

import android.graphics.Bitmap
import android.graphics.RectF
import android.graphics.drawable.Drawable
import image.ImageTarget
import lanrilor.soundspeaker.louder.view.BoosterThumb

/** Glide target of a BoosterThumb knob image: kind 0 the active (progress) image, kind 1 the normal one. */
class ThumbBitmapTarget(val thumb: BoosterThumb, val kind: Int) : ImageTarget<Bitmap>() {

    override fun onResourceReady(resource: Any) {
        val bitmap = resource as Bitmap
        if (kind == 0) {
            thumb.activeBitmap = bitmap
        } else {
            thumb.normalBitmap = bitmap
            thumb.sourceRect = RectF(0f, 0f, bitmap.width.toFloat(), bitmap.height.toFloat())
            thumb.computeRadius()
        }
        thumb.invalidate()
    }

    override fun onLoadCleared(placeholder: Drawable?) {
    }
}
