/*
 * FrameLayout that draws a rounded bar, places a selector image along it, and maps touches to a
 * brightness fraction. Setting brightness clamps it and moves the selector. Touches set brightness
 * from the finger's x position and notify the linked picker. onDraw fills the bar with a gradient
 * from the picker colour at zero value up to the colour itself, then draws a border in startColor.
 * Subclasses supply getColorWithBrightness.
 */
package slider

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.LinearGradient
import android.graphics.Paint
import android.graphics.RectF
import android.graphics.Shader
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.MotionEvent
import android.widget.FrameLayout
import android.widget.ImageView
import lanrilor.soundspeaker.louder.mellabex.view.colorpickerview.ColorPickerView

/**
 * Base of the colour picker's sliders: a bar drawn from [startColor] to [endColor] with a
 * selector; dragging sets [brightness] (0..1) and tells the linked [colorPickerView].
 */
abstract class ColorSlideBar(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs) {

    var brightness: Float = 1f
        set(value) {
            // Clamps out-of-range values, so 1.4 becomes 1 and -0.2 becomes 0, and repositions the
            // selector on every assignment.
            field = value.coerceIn(0f, 1f)
            updateSelectorX()
        }
    var startColor: Int = Color.WHITE
    var endColor: Int = Color.BLACK
    var strokeWidth: Int = 1
    var thumbColor: Int = Color.WHITE
    @set:JvmName("assignSelectorDrawable")
    @JvmField
    var selectorDrawable: Drawable? = null
    var selectorMode: Int = 0
    var isRtl: Boolean = false
    var selectorSize: Int = 0
    var fillPaint: Paint = Paint(Paint.ANTI_ALIAS_FLAG)
    var borderPaint: Paint = Paint(Paint.ANTI_ALIAS_FLAG)
    var selectorView: ImageView? = null

    /** Colour the bar fades to black from (set by the picker). */
    var color: Int = Color.WHITE
    var colorPickerView: ColorPickerView? = null
    var preferenceName: String? = null

    private val barRect = RectF()

    init {
        setWillNotDraw(false)
    }

    abstract fun getColorWithBrightness(): Int

    fun setSelectorDrawable(drawable: Drawable) {
        selectorDrawable = drawable
        val view = selectorView ?: return
        view.setImageDrawable(drawable)
        // The selector view is added as a child only once; later calls just swap its image.
        // Without a positive selectorSize it is sized wrap-content.
        if (view.parent == null) {
            val size = if (selectorSize > 0) selectorSize else LayoutParams.WRAP_CONTENT
            addView(view, LayoutParams(size, size))
        }
        updateSelectorX()
    }

    /** Lays the selector out again and redraws the bar. */
    fun refresh() {
        updateSelectorX()
        invalidate()
    }

    /** Called once the bar has its size. */
    fun onInflateFinished() {
        refresh()
    }

    private fun updateSelectorX() {
        val view = selectorView ?: return
        // The travel range is the bar width minus the selector width. Before layout both are 0, so
        // nothing moves, which is why refresh runs from onInflateFinished. Example: width 300 and
        // selector 40 give a range of 260; brightness 0.25 puts x at 65, or at 195 in RTL.
        val w = width - view.width
        if (w <= 0) return
        val fraction = if (isRtl) 1f - brightness else brightness
        view.x = w * fraction
        view.y = (height - view.height) / 2f
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        if (!isEnabled) return false
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP -> {
                // Stops a scrolling parent from taking over the drag.
                parent?.requestDisallowInterceptTouchEvent(true)
                val w = width.toFloat()
                if (w > 0f) {
                    // Uses the full width, not the selector's travel range. Example: width 200 and
                    // touch x 50 give f 0.25, so brightness is 0.25, or 0.75 in RTL; touches past
                    // either edge clamp to 0 or 1.
                    val f = (event.x / w).coerceIn(0f, 1f)
                    brightness = if (isRtl) 1f - f else f
                    colorPickerView?.onSliderChanged()
                    invalidate()
                }
                // Down, move and up are consumed even when the width is 0; other actions such as
                // cancel go to the superclass.
                return true
            }
        }
        return super.onTouchEvent(event)
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        barRect.set(0f, 0f, width.toFloat(), height.toFloat())
        val hsv = FloatArray(3)
        Color.colorToHSV(color, hsv)
        // A value of 0 turns the colour black in the same hue, so the gradient runs from black on
        // the left to color on the right, whatever isRtl is.
        hsv[2] = 0f
        val dark = Color.HSVToColor(hsv)
        fillPaint.shader = LinearGradient(0f, 0f, width.toFloat(), 0f, dark, color, Shader.TileMode.CLAMP)
        canvas.drawRoundRect(barRect, height / 2f, height / 2f, fillPaint)
        borderPaint.color = startColor
        // The border uses the same rect and corner radius as the fill (half the height), so it
        // traces the fill's outline.
        canvas.drawRoundRect(barRect, height / 2f, height / 2f, borderPaint)
    }
}
