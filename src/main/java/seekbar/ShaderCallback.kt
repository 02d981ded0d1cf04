package seekbar

import android.graphics.Shader
import lanrilor.soundspeaker.louder.view.BoosterProgressBar

/**
 * Receives the bitmap shader loaded for a [BoosterProgressBar] (null when the load failed).
 * Kinds 0 and 2 (ring themes, applied / re-enabled) set the inner ring's shader; kinds 1 and 3
 * (wedge theme, applied / re-enabled) set the wedge's fill shader.
 */
class ShaderCallback(val bar: BoosterProgressBar, val kind: Int) : (Any?) -> Unit {

    override fun invoke(value: Any?) {
        val shader = value as Shader?
        when (kind) {
            0, 2 -> bar.innerPaint.shader = shader
            else -> bar.fillPaint.shader = shader
        }
        bar.postInvalidate()
    }
}
