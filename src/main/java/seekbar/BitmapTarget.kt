package seekbar

import android.graphics.Bitmap
import android.graphics.BitmapShader
import android.graphics.Canvas
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.Shader
import android.graphics.drawable.Drawable
import android.view.View
import image.ImageTarget

/**
 * Glide target of a seek-bar texture: turns the bitmap into a shader fitted to [view] and hands it to
 * [callback]; an unlit ([lit] false) texture is dimmed to half strength.
 */
class BitmapTarget(val callback: (Any?) -> Unit, val lit: Boolean, val view: View) : ImageTarget<Bitmap>() {

    override fun onResourceReady(resource: Any) {
        var bitmap = resource as Bitmap
        if (!lit) {
            val dimmed = Bitmap.createBitmap(bitmap.width, bitmap.height, Bitmap.Config.ARGB_8888)
            Canvas(dimmed).drawBitmap(bitmap, 0f, 0f, Paint().apply { alpha = 128 })
            bitmap = dimmed
        }
        val shader = BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP)
        val width = if (view.width > 0) view.width else bitmap.width
        val height = if (view.height > 0) view.height else bitmap.height
        val matrix = Matrix()
        matrix.setScale(width.toFloat() / bitmap.width, height.toFloat() / bitmap.height)
        shader.setLocalMatrix(matrix)
        callback(shader)
    }

    override fun onLoadCleared(placeholder: Drawable?) {
    }
}
