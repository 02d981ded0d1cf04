package app.theme

import android.os.Looper
import app.setting.callbacks.DispatchHandler
import config.ThemeSettings
import lanrilor.soundspeaker.louder.border.MellaBexActivity
import lanrilor.soundspeaker.louder.mellabex.view.BorderLightView

/**
 * The joystick controller of the border-light editor: while the knob is held, [handler] ticks
 * every [frameDelay] ms and moves [offset] along the knob's x direction and [hue] along its y
 * direction, at a pace given by the distance [level]; the results go to the border view [target]
 * and are stored for the style [initArg] when the knob is let go.
 */
class BorderAnimation(val activity: MellaBexActivity, var target: BorderLightView) {

    val settings: ThemeSettings = ThemeSettings.getInstance(activity)
    val handler = DispatchHandler(this, Looper.getMainLooper(), 7)
    val messageWhat = 1
    val frameDelay = 16L
    var running = false

    /** Style whose offsets are being edited. */
    var initArg: String = ""
    val mode: String get() = initArg

    var directionX = 0f
    var directionY = 0f
    var deltaX = 0f
    var deltaY = 0f
    var level = 1

    var offset = 0f
    var hue = 0f
    val offsetX: Float get() = offset
    val offsetY: Float get() = hue

    // Terms of one tick
    val offsetSpeed: Float get() = directionX
    val animValue: Float get() = level.toFloat()
    val rotation: Float = 1f
    val alpha: Float get() = directionY
    val hueFactor: Float = 1f

    init {
        bind(settings.borderStyle)
    }

    /** Starts from the stored offsets of style [key]. */
    fun bind(key: String) {
        initArg = key
        if (key == settings.borderStyle) {
            offset = settings.firstOffsetX
            hue = settings.firstOffsetY
        } else {
            offset = settings.secondOffsetX
            hue = settings.secondOffsetY
        }
    }

    fun prepare(key: String) = bind(key)

    fun applyBorderType(type: String) {
        target.setBorderType(type)
    }
}
