package lanrilor.soundspeaker.louder.mellabex.view.colorpickerview

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.ComposeShader
import android.graphics.Paint
import android.graphics.Point
import android.graphics.PorterDuff
import android.graphics.RadialGradient
import android.graphics.Shader
import android.graphics.SweepGradient
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import app.dispatch.DispatchRunnable
import slider.ColorSlideBar

/**
 * A hue/saturation wheel: touching it picks the colour under the finger; the linked
 * [brightnessSlider] then sets its brightness, and [setColorListener] hears every change.
 */
class ColorPickerView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : View(context, attrs) {

    /** Hears each colour chosen on the wheel or the slider. */
    fun interface ColorListener {
        fun onColorSelected(color: Int, fromUser: Boolean)
    }

    var brightnessSlider: ColorSlideBar? = null
    var preferenceName: String? = null
    private var colorListener: ColorListener? = null

    /** Colour under the selector at full brightness. */
    var selectedPureColor: Int = Color.WHITE
        private set
    /** Colour after the brightness slider. */
    var selectedColor: Int = Color.WHITE
        private set
    var selectedPoint: Point? = null
        private set

    private val wheelPaint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val selectorPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.STROKE
        strokeWidth = 4f
        color = Color.WHITE
    }

    private val radius: Float get() = Math.min(width, height) / 2f

    fun setColorListener(listener: ColorListener?) {
        colorListener = listener
    }

    fun getAlphaSlideBar(): ColorSlideBar? = null

    /** Places the selector on [color] and reports it. */
    fun setInitialColor(color: Int) {
        selectedPureColor = pure(color)
        val hsv = FloatArray(3)
        Color.colorToHSV(color, hsv)
        brightnessSlider?.brightness = hsv[2]
        if (width > 0) {
            selectedPoint = pointOf(color)
        } else {
            post(DispatchRunnable(this, 26))
        }
        applyColor(color)
    }

    /** Takes [color] as chosen: the slider re-colours and the listener hears the result. */
    fun applyColor(color: Int) {
        selectedPureColor = pure(color)
        val slider = brightnessSlider
        selectedColor = if (slider != null) {
            slider.color = selectedPureColor
            slider.refresh()
            slider.getColorWithBrightness()
        } else color
        colorListener?.onColorSelected(selectedColor, true)
        invalidate()
    }

    /** Called by the slider when its brightness moves. */
    fun onSliderChanged() {
        val slider = brightnessSlider ?: return
        selectedColor = slider.getColorWithBrightness()
        colorListener?.onColorSelected(selectedColor, true)
    }

    fun moveSelector(point: Point) {
        selectedPoint = point
        invalidate()
    }

    private fun pure(color: Int): Int {
        val hsv = FloatArray(3)
        Color.colorToHSV(color, hsv)
        hsv[2] = 1f
        return Color.HSVToColor(hsv)
    }

    private fun pointOf(color: Int): Point {
        val hsv = FloatArray(3)
        Color.colorToHSV(color, hsv)
        val r = hsv[1] * radius
        val a = Math.toRadians(-hsv[0].toDouble())
        return Point((width / 2f + r * Math.cos(a)).toInt(), (height / 2f + r * Math.sin(a)).toInt())
    }

    /** Colour of the wheel at (x, y). */
    fun colorAt(x: Float, y: Float): Int {
        val dx = x - width / 2f
        val dy = y - height / 2f
        val r = radius
        if (r <= 0f) return Color.WHITE
        val sat = (Math.sqrt((dx * dx + dy * dy).toDouble()) / r).coerceIn(0.0, 1.0).toFloat()
        var hue = Math.toDegrees(Math.atan2(-dy.toDouble(), dx.toDouble())).toFloat()
        if (hue < 0f) hue += 360f
        return Color.HSVToColor(floatArrayOf(hue, sat, 1f))
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        if (selectedPoint == null) selectedPoint = pointOf(selectedPureColor)
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP -> {
                parent?.requestDisallowInterceptTouchEvent(true)
                val color = colorAt(event.x, event.y)
                selectedPoint = pointOf(color)
                applyColor(color)
                return true
            }
        }
        return super.onTouchEvent(event)
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val cx = width / 2f
        val cy = height / 2f
        val r = radius
        if (r <= 0f) return
        val hues = IntArray(7) { Color.HSVToColor(floatArrayOf((360 - it * 60) % 360f, 1f, 1f)) }
        val sweep = SweepGradient(cx, cy, hues, null)
        val radial = RadialGradient(cx, cy, r, Color.WHITE, Color.TRANSPARENT, Shader.TileMode.CLAMP)
        wheelPaint.shader = ComposeShader(sweep, radial, PorterDuff.Mode.SRC_OVER)
        canvas.drawCircle(cx, cy, r, wheelPaint)
        selectedPoint?.let { canvas.drawCircle(it.x.toFloat(), it.y.toFloat(), 12f, selectorPaint) }
    }
}
