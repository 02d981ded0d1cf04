/*
 * Turns a loaded bitmap into a shader for BoosterSpectrum. The bitmap is wrapped in a clamped
 * BitmapShader, scaled to fill the view's current viewWidth by viewHeight, stored in the slot
 * chosen by type, and followed by a redraw request. Type 1 fills primaryShader, 2 fills
 * secondaryShader, and 0 or any other value fills overlayShader.
 */
package seekbar

import android.graphics.Bitmap
import android.graphics.BitmapShader
import android.graphics.Matrix
import android.graphics.Shader
import android.graphics.drawable.Drawable
import image.ImageTarget
import lanrilor.soundspeaker.louder.view.BoosterSpectrum

internal class SpectrumShaderTarget(
    private val spectrum: BoosterSpectrum,
    private val type: Int
) : ImageTarget<Bitmap>() {
    /**
     * resource must be a Bitmap; anything else fails the cast.
     */
    override fun onResourceReady(resource: Any) {
        when (this.type) {
            0 -> {
                val bitmap = resource as Bitmap
                // CLAMP repeats the edge pixels beyond the bitmap's bounds.
                val tileMode = Shader.TileMode.CLAMP
                val bitmapShader = BitmapShader(bitmap, tileMode, tileMode)
                val boosterSpectrum = this.spectrum
                // The scale factors map the bitmap onto the view: a 540×150 bitmap in a 1080×300
                // view gives 2 and 2. They use the view size at load time, so a later resize has
                // no effect until the next load.
                val width = boosterSpectrum.viewWidth.toFloat() / bitmap.getWidth()
                val matrix = Matrix()
                matrix.setScale(width, boosterSpectrum.viewHeight.toFloat() / bitmap.getHeight())
                bitmapShader.setLocalMatrix(matrix)
                boosterSpectrum.overlayShader = bitmapShader
                // postInvalidate queues the redraw and may be called from any thread.
                boosterSpectrum.postInvalidate()
                return
            }
            1 -> {
                val bitmap = resource as Bitmap
                val tileMode = Shader.TileMode.CLAMP
                val bitmapShader = BitmapShader(bitmap, tileMode, tileMode)
                val boosterSpectrum = this.spectrum
                val width = boosterSpectrum.viewWidth.toFloat() / bitmap.getWidth()
                val matrix = Matrix()
                matrix.setScale(width, boosterSpectrum.viewHeight.toFloat() / bitmap.getHeight())
                bitmapShader.setLocalMatrix(matrix)
                boosterSpectrum.primaryShader = bitmapShader
                boosterSpectrum.postInvalidate()
                return
            }
            2 -> {
                val bitmap = resource as Bitmap
                val tileMode = Shader.TileMode.CLAMP
                val bitmapShader = BitmapShader(bitmap, tileMode, tileMode)
                val boosterSpectrum = this.spectrum
                val width = boosterSpectrum.viewWidth.toFloat() / bitmap.getWidth()
                val matrix = Matrix()
                matrix.setScale(width, boosterSpectrum.viewHeight.toFloat() / bitmap.getHeight())
                bitmapShader.setLocalMatrix(matrix)
                boosterSpectrum.secondaryShader = bitmapShader
                boosterSpectrum.postInvalidate()
                return
            }
            else -> {
                val bitmap = resource as Bitmap
                val tileMode = Shader.TileMode.CLAMP
                val bitmapShader = BitmapShader(bitmap, tileMode, tileMode)
                val boosterSpectrum = this.spectrum
                val width = boosterSpectrum.viewWidth.toFloat() / bitmap.getWidth()
                val matrix = Matrix()
                matrix.setScale(width, boosterSpectrum.viewHeight.toFloat() / bitmap.getHeight())
                bitmapShader.setLocalMatrix(matrix)
                boosterSpectrum.overlayShader = bitmapShader
                boosterSpectrum.postInvalidate()
                return
            }
        }
    }

    /**
     * No branch does anything, so the last shader stays set on the spectrum after the load is
     * cleared.
     */
    override fun onLoadCleared(drawable: Drawable?) {
        when (this.type) {
            0 -> {

            }
        }
    }
}
