/*
 * Draws a vertical bar, centred horizontally, that fills from the bottom up to a clamped percent.
 * The fill comes from one of two shaders chosen by useBitmap: a bottom-to-top color gradient on
 * fillPaint, or, in bitmap mode, a shader on strokePaint with the image requested through Glide.
 * onSizeChanged records the measured size and rebuilds the shader. setEnable switches between the
 * enabled and disabled colors or images, and setPercent sets the fill and asks for a redraw.
 */
package lanrilor.soundspeaker.louder.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.LinearGradient
import android.graphics.Paint
import android.graphics.Shader
import android.support.v4.media.session.ErrorLogger
import android.util.AttributeSet
import android.view.View
import com.bumptech.glide.Glide
import com.bumptech.glide.PlaybackConfigHandler
import app.logging.StyleableAttrs
import app.media.control.ImageTargetAdapter
import app.theme.ThemeProvider
import util.AppUtils
import lanrilor.soundspeaker.louder.R

class ProgressView(
    context: Context, attrs: AttributeSet?
) : View(context, attrs, 0), ThemeProvider {
    /**
     * Fill fraction in 0..1, kept in range by setPercent.
     */
    private var percent = 0F

    /**
     * Drawable resources requested in bitmap mode for the enabled and disabled states.
     */
    @JvmField
    var enabledResId = 0
    @JvmField
    var disabledResId = 0
    /**
     * Pixels kept free below the bar's bottom.
     */
    @JvmField
    var bottomInset = 0
    /**
     * Pixels added above the bar's top.
     */
    @JvmField
    var offset = 0

    /**
     * Selects the enabled colors and resource over the disabled ones; changed only through
     * setEnable.
     */
    private var enabled = false
    @JvmField
    var useBitmap = false

    @JvmField
    val reversed: Boolean

    /**
     * Size used for the shaders and the Glide request. It is 0 until onSizeChanged sets it or a
     * theme dimension fills it.
     */
    @JvmField
    var viewWidth = 0
    @JvmField
    var viewHeight = 0

    /**
     * Ordered bottom to top: createGradientShader puts the first color at the bar's base.
     */
    @JvmField
    var enabledColors =
        intArrayOf(
            Color.parseColor("#5ECFFF"),
            Color.parseColor("#FC40FD"),
            Color.parseColor("#FF3095")
        )
    @JvmField
    var disabledColors =
        intArrayOf(
            Color.parseColor("#1F3640"),
            Color.parseColor("#372040"),
            Color.parseColor("#40162C")
        )


    /**
     * The attribute at index 2 holds a dimension resource id, not a value, and its pixel size
     * becomes the bar width; dp2 by default.
     */
    @JvmField
    var barWidth: Int
    /**
     * From the resource at attribute index 1, dp4 by default; used for both the x and y radii.
     */
    @JvmField
    var cornerRadius: Int

    @JvmField
    val fillPaint: Paint
    @JvmField
    val strokePaint: Paint

    init {
        val typedArray =
            context.obtainStyledAttributes(attrs, StyleableAttrs.ProgressView, 0, 0)

        barWidth =
            context.resources.getDimensionPixelSize(
                typedArray.getResourceId(
                    2,
                    R.dimen.dp2
                )
            )
        cornerRadius =
            context.resources.getDimensionPixelSize(
                typedArray.getResourceId(
                    1,
                    R.dimen.dp4
                )
            )
        reversed =
            typedArray.getBoolean(0, false)

        typedArray.recycle()

        fillPaint = Paint()

        strokePaint = Paint()
        strokePaint.isAntiAlias = true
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


    fun createGradientShader(): LinearGradient {
        // Before the first layout the height is 0, so the theme dimension for layout_dimenV (dp140
        // by default) is used and kept in viewHeight until onSizeChanged replaces it.
        if (viewHeight == 0) {
            viewHeight = PlaybackConfigHandler.getDimensionPixels(
                context,
                AppUtils.resolveThemeResource(
                    this,
                    context,
                    R.attr.layout_dimenV,
                    R.dimen.dp140
                )
            )
        }
        val colors = if (enabled) enabledColors else disabledColors
        // Runs from y viewHeight to y 0, so the colors go bottom to top whatever the width. CLAMP
        // keeps the last color beyond the gradient's end.
        return LinearGradient(
            0f, viewHeight.toFloat(), 0f, 0f,
            colors, null, Shader.TileMode.CLAMP
        )
    }

    fun loadBitmapShader() {
        val resId = if (enabled) enabledResId else disabledResId

        // If either side is still 0, both are replaced from theme dimensions, so the Glide request
        // has a size to scale to.
        if (viewWidth == 0 || viewHeight == 0) {
            viewWidth = PlaybackConfigHandler.getDimensionPixels(
                context,
                AppUtils.resolveThemeResource(
                    this,
                    context,
                    R.attr.layout_dimenH,
                    R.dimen.dp140
                )
            )

            viewHeight = PlaybackConfigHandler.getDimensionPixels(
                context,
                AppUtils.resolveThemeResource(
                    this,
                    context,
                    R.attr.layout_dimenV,
                    R.dimen.dp140
                )
            )
        }

        try {
            // Glide loads asynchronously and hands the result to ImageTargetAdapter with this
            // view. An exception thrown while starting the request is logged, not propagated.
            Glide.with(context)
                .asBitmap()
                .load(resId)
                .override(viewWidth, viewHeight)
                .into(
                    ImageTargetAdapter(this, 2)
                )
        } catch (ex: Exception) {
            ErrorLogger.logException("getBitmapShaderError", ex)
        }
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)

        // Gradient bar, filled from the bottom up to the current percent
        if (fillPaint.shader != null) {
            // Example: height 200, offset 10, bottomInset 20 and percent 0.25 give h 170, top
            // 137.5 and bottom 180, a quarter of the 170 px band.
            val h = height - offset - bottomInset
            val l = width / 2f - barWidth / 2f
            val t = h * (1 - percent) + offset
            val r = width / 2f + barWidth / 2f
            val b = (h + offset).toFloat()
            canvas.drawRoundRect(
                l,
                t,
                r,
                b,
                cornerRadius.toFloat(),
                cornerRadius.toFloat(),
                fillPaint
            )
        }

        // Bitmap mode draws only once strokePaint has a shader; if both paints carry one, both
        // bars draw in the same pass.
        if (useBitmap) {
            // Bitmap-shaded bar
            if (strokePaint.shader != null) {
                val l = width / 2f - barWidth / 2f
                // Uses the full height: with the same numbers the top is 200 × 0.75 + 10 = 160 and
                // the bottom is 180.
                val t = height * (1 - percent) + offset
                val r = width / 2f + barWidth / 2f
                canvas.drawRect(
                    l, t, r, height - bottomInset.toFloat(), strokePaint
                )
            }
        }
    }

    override fun onSizeChanged(
        width: Int,
        height: Int,
        oldw: Int,
        oldh: Int
    ) {
        super.onSizeChanged(width, height, oldw, oldh)
        // The measured size becomes the shader size, then the active mode rebuilds its shader for
        // it.
        viewWidth = measuredWidth
        viewHeight = measuredHeight
        if (useBitmap) {
            loadBitmapShader()
        } else {
            fillPaint.shader = createGradientShader()
        }
    }

    fun setPercent(p: Float) {
        // Clamps: 1.3 becomes 1 and -0.2 becomes 0; NaN fails both tests and is stored as it is.
        // postInvalidate lets this be called from any thread.
        percent = when {
            p < 0 -> 0f
            p > 1 -> 1f
            else -> p
        }
        postInvalidate()
    }

    fun setEnable(enable: Boolean) {
        // Acts only on a real change, so repeated calls with the same value start no new Glide
        // load. The gradient path swaps the shader, and the new colors appear on the next draw.
        if (enabled != enable) {
            enabled = enable
            if (useBitmap) {
                loadBitmapShader()
                invalidate()
            } else {
                fillPaint.shader =
                    createGradientShader()
            }
        }
    }
}
