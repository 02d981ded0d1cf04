/*
 * A color-picker slide bar that sets its own defaults, then lets XML attributes override them. It
 * builds its fill and border paints and its selector view, and defers layout-dependent work to a
 * global-layout listener. It reports the picker's color with the HSV value channel replaced by the
 * slider's brightness.
 */
package lanrilor.soundspeaker.louder.mellabex.view.colorpickerview.sliders

import android.content.Context
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.widget.ImageView
import android.view.View
import androidx.appcompat.content.res.AppCompatResources
import slider.ColorSlideBar
import slider.SlideBarLayoutListener
import styleable.ColorPickerStyleable

/**
 * Use [getColorWithBrightness] to get the color after this slider applied its brightness.
 */
class BrightnessSlideBar : ColorSlideBar {

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        brightness = 1f
        startColor = Color.WHITE
        endColor = Color.WHITE
        strokeWidth = 1
        thumbColor = Color.WHITE
        // Styleable indices 0 to 4 are read only when present, and each falls back to the default
        // already set. The TypedArray is recycled in finally, so it is released even if a read
        // throws.
        val a = context.obtainStyledAttributes(attrs, ColorPickerStyleable.brightnessSlideBar)
        try {
            if (a.hasValue(4)) {
                val resId = a.getResourceId(4, -1)
                // getResourceId returns the -1 default when the attribute is not a resource
                // reference, and in that case selectorDrawable stays unset.
                if (resId != -1) {
                    selectorDrawable = AppCompatResources.getDrawable(context, resId)
                }
            }
            if (a.hasValue(0)) {
                startColor = a.getColor(0, startColor)
            }
            if (a.hasValue(1)) {
                endColor = a.getColor(1, endColor)
            }
            if (a.hasValue(2)) {
                strokeWidth = a.getInt(2, strokeWidth)
            }
            if (a.hasValue(3)) {
                selectorMode = a.getInt(3, selectorMode)
            }
        } finally {
            a.recycle()
        }
        this.isRtl = context.resources.configuration.layoutDirection == View.LAYOUT_DIRECTION_RTL

        val resourceApi = context.resources
        this.selectorSize = resourceApi.getDimensionPixelSize(2131099800)

        fillPaint = Paint(Paint.ANTI_ALIAS_FLAG)
        borderPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
            style = Paint.Style.STROKE
            // The this@ label is needed because inside apply, a bare strokeWidth would refer to
            // the Paint's own property, not the slide bar's.
            strokeWidth = this@BrightnessSlideBar.strokeWidth.toFloat()
        }
        setBackgroundColor(Color.WHITE)
        this.selectorView = ImageView(context)

        // The selector view gets a drawable only when attribute 4 supplied one.
        this.selectorDrawable?.let { setSelectorDrawable(it) }

        setBackgroundColor(Color.TRANSPARENT)
        viewTreeObserver.addOnGlobalLayoutListener(SlideBarLayoutListener(this, 0))
    }

    override fun getColorWithBrightness(): Int {
        val hsv = FloatArray(3)
        // Hue and saturation come from the picker's color, and the value is overwritten. For
        // example, red at brightness 0.5 becomes a half-intensity red.
        Color.colorToHSV(color, hsv)
        hsv[2] = brightness
        colorPickerView?.getAlphaSlideBar()
        // HSVToColor without an alpha argument always returns a fully opaque color.
        return Color.HSVToColor(hsv)
    }
}
