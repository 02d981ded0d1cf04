/*
 * Draws text with a blurred outline behind it. onDraw paints the string with a stroke-style copy
 * of the text paint, then lets the TextView draw the normal glyphs on top. The blur radius, stroke
 * width and stroke color are fixed at construction from attributes and theme resources, and the
 * text is set to italic. A second AppCompatTextView, built from the same attributes, gets the same
 * text, measure specs, bounds and layout params as this view.
 */
package lanrilor.soundspeaker.louder.view

import android.content.Context
import android.graphics.BlurMaskFilter
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Typeface
import android.text.TextPaint
import android.util.AttributeSet
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatTextView
import graphics.ResourceLoader
import locale.LocaleUtils
import app.logging.StyleableAttrs
import app.theme.ThemeProvider
import util.AppUtils
import lanrilor.soundspeaker.louder.R

class StrokeTextView(context: Context, attrs: AttributeSet?) :
    AppCompatTextView(
        context,
        attrs,
        android.R.attr.textViewStyle
    ), ThemeProvider {

    /**
     * Created on the first draw and reused after that.
     */
    private var strokePaint: TextPaint? = null
    private val shadowView: AppCompatTextView
    /**
     * Blur radius from attribute index 0, dp1 by default; as a mask filter it softens the
     * outline's edges.
     */
    private val blurFilter: BlurMaskFilter
    private val strokeWidth: Float
    private val strokeColor: Int

    private val rtl: Boolean

    init {
        shadowView = AppCompatTextView(context, attrs, android.R.attr.textViewStyle)
        val typedArray =
            context.obtainStyledAttributes(
                attrs,
                StyleableAttrs.StrokeTextView,
                android.R.attr.textViewStyle,
                0
            )
        val blurValue = typedArray.getDimension(
            0,
            context.resources.getDimension(R.dimen.dp1)
        )
        blurFilter = BlurMaskFilter(blurValue, BlurMaskFilter.Blur.NORMAL)

        val strokeWidthResId = AppUtils.resolveThemeResource(
            this,
            context,
            R.attr.text_10,
            R.dimen.font10
        )
        // Outline width from attribute index 1. When absent, it is the dimension the theme maps
        // from text_10, font10 by default.
        strokeWidth = typedArray.getDimension(
            1,
            context.resources.getDimension(strokeWidthResId)
        )
        typedArray.recycle()

        // Keeps the inflated typeface and asks for its italic style; the stroke paint copies it on
        // every draw, so outline and text match.
        setTypeface(getTypeface(), Typeface.ITALIC)

        val strokeResId = AppUtils.resolveThemeResource(
            this,
            context,
            R.attr.text_stroke_color,
            R.color.value2
        )
        // Outline color from the theme's text_stroke_color, value2 by default.
        strokeColor = ResourceLoader.getColor(context, strokeResId)

        rtl = LocaleUtils.isRtlLayout(context)
    }

    override fun getThemeName(context: Context): String {
        return AppUtils.getCurrentThemeName(context)
    }

    override fun getThemeValue(context: Context?, defaultAttr: Int): Int {
        return AppUtils.resolveThemeResourceId(this, context, defaultAttr)
    }

    override fun getThemeResId(context: Context, id: Int, defaultAttr: Int): Int {
        return AppUtils.resolveThemeResource(this, context, id, defaultAttr)
    }

    override fun getThemeColor(context: Context): Int {
        return AppUtils.getThemeNameResource(context)
    }

    override fun getThemeCost1(): String {
        return AppUtils.getDefaultThemeKey()
    }

    override fun getThemeCost2(): String {
        return AppUtils.getCostTheme1Key()
    }

    override fun getThemeCost3(): String {
        return AppUtils.getCostTheme2Key()
    }

    override fun getThemeFree1(): String {
        return AppUtils.getCostTheme3Key()
    }

    override fun getThemeDefault(): String {
        return AppUtils.getFreeTheme1Key()
    }

    override fun onDraw(canvas: Canvas) {
        strokePaint = strokePaint ?: TextPaint()
        strokePaint?.let { sp ->
            sp.flags = paint.flags
            sp.style = paint.style
            sp.textAlign = paint.textAlign
            sp.textSize = paint.textSize
            sp.typeface = paint.typeface
            sp.maskFilter = blurFilter
            sp.style = Paint.Style.STROKE
            sp.color = strokeColor
            sp.strokeWidth = strokeWidth

            val s = text.toString()
            // Right to left, the outline is right-aligned: a 300 px width with text measuring 120
            // px starts at x 180. Otherwise it starts at x 0.
            val w = if (rtl) width - sp.measureText(s) else 0f
            // The whole text is drawn as one run at the first line's baseline.
            canvas.drawText(s, w, baseline.toFloat(), sp)
        }
        // Runs after the outline, so the filled glyphs cover the inner half of the stroke.
        super.onDraw(canvas)
    }

    override fun onLayout(
        changed: Boolean,
        left: Int,
        top: Int,
        right: Int,
        bottom: Int
    ) {
        super.onLayout(changed, left, top, right, bottom)
        // Gives the second view this view's bounds, in parent coordinates.
        shadowView.layout(left, top, right, bottom)
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        val sv = shadowView
        sv.let {
            // The text is copied, and a redraw posted, only when it differs. The second view is
            // then measured with this view's specs.
            if (it.text == null || it.text != text) {
                it.text = text
                postInvalidate()
            }
            it.measure(widthMeasureSpec, heightMeasureSpec)
        }
    }

    override fun setLayoutParams(params: ViewGroup.LayoutParams) {
        // The same params object is shared with the second view.
        super.setLayoutParams(params)

        val sv = shadowView
        sv.let {
            it.layoutParams = params
        }
    }
}
