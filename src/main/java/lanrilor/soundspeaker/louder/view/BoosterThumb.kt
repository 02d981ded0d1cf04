/*
 * Implements a rotary knob. Touch moves become directions around a center point and are added up
 * into angle, which is clamped to the range minAngle to maxAngle and reported to a
 * ProgressListener both as a degree and as a 0 to 100 progress value. loadBitmaps requests two
 * square knob images through Glide into ThumbBitmapTarget and resets the angle limits and rotation
 * offset for the current theme. onDraw rotates the chosen image around the view center. In
 * right-to-left layouts the reported degree and progress are mirrored, and setProgress moves the
 * knob from code and notifies the listener without a touch.
 */
package lanrilor.soundspeaker.louder.view

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.PaintFlagsDrawFilter
import android.graphics.RectF
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import app.logging.StyleableAttrs
import app.theme.ThemeProvider
import app.util.AppUtils
import app.util2.LocaleUtils
import com.bumptech.glide.Glide
import com.bumptech.glide.c_2
import kotlin.math.atan
import kotlin.math.sqrt
import seekbar.ProgressListener
import seekbar.ThumbBitmapTarget
import u.TextFormatter

class BoosterThumb : View, ThemeProvider {
    var normalBitmap: Bitmap? = null
    var activeBitmap: Bitmap? = null
    var bitmapWidth = 0
    var bitmapHeight = 0
    var sourceRect: RectF? = null
    /**
     * Half of a diagonal, computed by computeRadius. angleBetween uses it as both the x and the y
     * of the center point, so it stays 0 until computeRadius has run.
     */
    var radius = 0.0f
    /**
     * Direction of the previous touch point. Each move adds the difference from it to angle.
     */
    var lastAngle = 0.0f
    var listener: ProgressListener? = null
    var angle = 0.0f
    val rtl: Boolean
    /**
     * Subtracted from angle when rotating the image, so the artwork lines up at the limits. The
     * value depends on the theme.
     */
    var angleOffset = 0.0f
    var size: Int = 0
    /**
     * Makes listener.start fire once per gesture, on the first move that changes the angle.
     */
    var dragging: Boolean = false
    val drawFilter: PaintFlagsDrawFilter
    var targetRect: RectF? = null
    val usesAltStyle: Boolean
    var thumbEnabled: Boolean = false

    /**
     * minAngle and maxAngle live in the companion object, so every BoosterThumb shares them, and
     * the last instance to run loadBitmaps sets them for all instances.
     */
    companion object {
        var minAngle = 45.0f
        /**
         * Returns the direction of (value1, value2) as seen from (degree1, degree1), in degrees.
         * Screen y grows downward, so the angle grows clockwise on screen. With degree1 = 50:
         * (100, 50) gives 0, (50, 100) gives 90, (0, 50) gives 180 and (100, 0) gives 315. A point
         * with dx 0 at or above the center gives -90, not 270.
         */
        fun angleBetween(degree1: Float, value1: Float, value2: Float): Float {
            val tan: Double
            val dx = value1 - degree1
            val dy = value2 - degree1
            var value3: Double
            if (dx == 0f) {
                value3 = if (dy > 0f) Math.PI / 2.0 else -Math.PI / 2.0
            } else {
                tan = Math.abs(dy / dx).toDouble()
                value3 = if (dx > 0f) {
                    if (dy >= 0f) atan(tan) else java.lang.Math.PI * 2 - atan(tan)
                } else {
                    if (dy >= 0f) java.lang.Math.PI - atan(tan) else java.lang.Math.PI + atan(tan)
                }
            }
            return (value3 * 180 / java.lang.Math.PI).toFloat()
        }

        var maxAngle: Float = 315.0f
    }

    /**
     * In right-to-left layouts the degree is mirrored within the limits. With limits 45 and 315,
     * an angle of 100 is reported as 260.
     */
    private fun getDegree(): Float {
        if (rtl) {
            return minAngle + maxAngle - angle
        }
        return angle
    }

    /**
     * Clamps to the shared limits before redrawing, so any value from code ends up inside the
     * range.
     */
    private fun setDegree(paramFloat: Float) {
        angle = paramFloat
        if (angle > maxAngle) {
            angle = maxAngle
        }
        if (angle < minAngle) {
            angle = minAngle
        }

        postInvalidate()
    }

    /**
     * The angle starts at maxAngle in right-to-left layouts and at minAngle otherwise, so
     * getProgress reads 0 in both cases. It uses whatever companion limits are current at
     * construction time.
     */
    constructor(context: Context, attributeSet: AttributeSet?) : super(context, attributeSet, 0) {
        Paint()

        rtl = LocaleUtils.isRtlLayout(context)
        angle = if (rtl) maxAngle else minAngle
        // Clears no paint flags and sets anti-aliasing and bitmap filtering, so the rotated bitmap
        // is smoothed.
        drawFilter = PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG or Paint.FILTER_BITMAP_FLAG)
        val a = getContext().obtainStyledAttributes(attributeSet, StyleableAttrs.BoosterThumb, 0, 0)
        usesAltStyle = a.getBoolean(2, false)
        thumbEnabled = a.getBoolean(1, true)
        a.recycle()

        loadBitmaps(context)
    }

    /** Re-reads the theme's images (the EQ page's name for [loadBitmaps]). */
    fun applyTheme(context: Context) = loadBitmaps(context)

    /**
     * Drops the bitmaps, rects and radius. onDraw draws nothing while sourceRect is null, and
     * touches measure angles from (0, 0) until computeRadius runs again.
     */
    fun loadBitmaps(context: Context) {
        sourceRect = null
        targetRect = null
        radius = 0f
        normalBitmap = null
        activeBitmap = null
        AppUtils.isPremiumTheme(this, context)
        val progress: Int
        val normal: Int

        // usesAltStyle switches to a second set of theme attributes for the size and both images.
        // Both images are requested as size × size squares, with targets given indices 0 and 1.
        if (!usesAltStyle) {
            size = c_2.m(context, AppUtils.resolveThemeResource(this, context, if (c_2.S(context)) 2130904705 else 2130904704, 2131099855))
            progress = AppUtils.resolveThemeResource(this, context, 2130904724, 2131166350)
            normal = AppUtils.resolveThemeResource(this, context, 2130904723, 2131166350)
        } else {
            size = c_2.m(context, AppUtils.resolveThemeResource(this, context, 2130903606, 2131099819))
            progress = AppUtils.resolveThemeResource(this, context, 2130903603, 2131165609)
            normal = AppUtils.resolveThemeResource(this, context, 2130903602, 2131165609)
        }

        val progressRequest = Glide.with(context).asBitmap().load(progress).override(size, size)
        progressRequest.into(ThumbBitmapTarget(this, 0))
        val normalRequest = Glide.with(context).asBitmap().load(normal).override(size, size)
        normalRequest.into(ThumbBitmapTarget(this, 1))
        // Limits are reset to 45 to 315 with offset -43, then overridden by theme. getThemeCost1
        // widens the range to 42 to 318 with offset -43.5, and getThemeCost2 changes only the
        // offset, to -45.
        angleOffset = -43f
        minAngle = 45f
        maxAngle = 315f
        val currentTheme: String = AppUtils.getCurrentThemeName(context)
        if (currentTheme == getThemeCost1()) {
            angleOffset = -43.5f
            minAngle = 42f
            maxAngle = 318f
        } else if (currentTheme == getThemeCost2()) {
            angleOffset = -45f
        }
        invalidate()
    }

    /**
     * Uses half the bitmap's diagonal when the bitmap fits inside the view, otherwise half the
     * view's diagonal. A 60×80 bitmap in a 100×100 view gives 50, while an oversized bitmap in
     * that view gives about 70.7.
     */
    fun computeRadius() {
        if (width == 0 || normalBitmap == null) {
            return
        }
        bitmapWidth = normalBitmap!!.width
        bitmapHeight = normalBitmap!!.height
        radius = (if (width >= bitmapWidth && height >= bitmapHeight) {
            sqrt(bitmapWidth.toDouble() * bitmapWidth + bitmapHeight.toDouble() * bitmapHeight)
        } else {
            sqrt((height * height + width * width).toDouble())
        } / 2).toFloat()
    }

    /**
     * Maps angle linearly onto 0 to 100. With limits 45 and 315, an angle of 90 gives about 16.7,
     * or 83.3 in right-to-left layouts, where the value is inverted.
     */
    fun getProgress(): Float {
        val progress = 100 * (angle - minAngle) / (maxAngle - minAngle)
        if (rtl) {
            return 100 - progress
        }
        return progress
    }

    override fun getCurrentThemeName(context: Context) = AppUtils.getCurrentThemeName(context)
    override fun getResourceId(context: Context) = AppUtils.getThemeNameResource(context)

    /**
     * Draws normalBitmap when thumbEnabled and activeBitmap otherwise, and returns if that bitmap
     * has not arrived. The image is turned by angle - angleOffset around the view center, so with
     * angle 45 and offset -43 it is rotated 88 degrees.
     */
    override fun onDraw(canvas: Canvas) {
        if (rtl) {
            canvas.scale(-1f, 1f, width / 2f, height / 2f)
        }

        if (sourceRect != null) {
            var bitmap = activeBitmap

            if (thumbEnabled) {
                bitmap = normalBitmap
            }

            if (bitmap == null) {
                return
            }

            val iWidth = bitmap.width
            val iHeight = bitmap.height

            //Define the matrix for the bitmap
            val matrix = Matrix()

            // Created lazily at the current view size. loadBitmaps nulls it so it is rebuilt after
            // a theme change.
            if (targetRect == null) {
                targetRect = RectF(0f, 0f, width.toFloat(), height.toFloat())

            }

            matrix.setRectToRect(sourceRect!!, targetRect!!, Matrix.ScaleToFit.CENTER)

            // Centers the bitmap in the view. A 100 px view with a 60 px bitmap moves it 20 px
            // right and 20 px down.
            matrix.setTranslate((width - iWidth) / 2.0f, (height - iHeight) / 2.0f)

            // rotate around the view's center
            matrix.postRotate(angle - angleOffset, width / 2.0f, height / 2.0f)

            canvas.save()
            if (rtl) {
                canvas.scale(-1f, 1f, width * 0.5f, height * 0.5f)
            }

            // The filter smooths the edges of the rotated bitmap.
            canvas.drawFilter = drawFilter
            canvas.drawBitmap(bitmap, matrix, null)
            canvas.restore()
        }
    }

    /**
     * Passes the smaller of the two incoming specs for both dimensions, so the view is measured as
     * a square that fits a knob rotated about its center.
     */
    public override fun onMeasure(width: Int, height: Int) {
        //Retrieve min of width and height
        if (width < height) {
            //Set dimensions to match at smaller one
            super.onMeasure(width, width)
        } else {
            super.onMeasure(height, height)
        }
    }

    /**
     * The radius depends on the view size, so it is recomputed whenever the size changes.
     */
    public override fun onSizeChanged(width: Int, height: Int, oldWidth: Int, oldHeight: Int) {
        super.onSizeChanged(width, height, oldWidth, oldHeight)
        computeRadius()
    }

    public override fun onTouchEvent(event: MotionEvent): Boolean {
        if (!thumbEnabled) { // let the listener react to a touch while disabled
            if (listener != null) {
                listener!!.onDisabledTouch()
            }
            return false
        }

        // Stops a scrolling parent from taking over the gesture while the finger circles the knob.
        parent.requestDisallowInterceptTouchEvent(true)

        when (event.action) {
            // Records where the gesture starts. Nothing changes until the finger moves.
            MotionEvent.ACTION_DOWN -> {
                lastAngle = angleBetween(radius, event.x, event.y)
                dragging = false
            }

            MotionEvent.ACTION_MOVE -> {
                val currentAngle = angleBetween(radius, event.x, event.y)
                var increment = currentAngle - lastAngle
                // take the shorter way round when the angle wraps past 0/360
                if (increment < -270) {
                    // Example: moving from 350 to 10 gives -340, and adding 360 turns it into +20,
                    // the short way round.
                    increment += 360f
                } else if (increment > 270) {
                    increment -= 360f
                }
                angle += increment
                if (angle > maxAngle) {
                    angle = maxAngle
                }
                if (angle < minAngle) {
                    angle = minAngle
                }

                val l = listener
                if (l != null) {
                    // The listener hears only about moves that change the angle. start comes
                    // first, once per gesture, and progress is reported with fromUser true.
                    if (increment != 0f) {
                        if (!dragging) {
                            l.start()
                            dragging = true
                        }
                        l.onDegreeChanged(getDegree())
                        l.onProgressChanged(getProgress(), true)
                    }
                }

                // lastAngle follows the finger even while angle is held at a limit, so reversing
                // direction moves the knob away from the limit immediately.
                lastAngle = currentAngle
                this.postInvalidate()
            }

            // Reports the final progress when the finger lifts. dragging is reset only when a
            // listener is set.
            MotionEvent.ACTION_UP -> {
                val l = listener
                if (l != null) {
                    dragging = false
                    l.stop(getProgress(), true)
                }
            }
        }
        // Every action is consumed while the knob is enabled, so the rest of the gesture keeps
        // coming to this view.
        return true
    }

    override fun getThemeCost1() = AppUtils.getDefaultThemeKey()

    override fun getThemeCost2() = AppUtils.getCostTheme1Key()

    override fun getThemeCost3() = AppUtils.getCostTheme2Key()

    override fun getThemeDefault() = AppUtils.getCostTheme3Key()

    override fun getThemeFree1() = AppUtils.getFreeTheme1Key()

    override fun resolveThemeResource(context: Context, attrTheme: Int, fallBack: Int) = AppUtils.resolveThemeResource(this, context, attrTheme, fallBack)
    override fun resolveThemeResourceId(context: Context, attrTheme: Int) = AppUtils.resolveThemeResourceId(this, context, attrTheme)

    /**
     * Switches both which bitmap onDraw picks and whether onTouchEvent handles touches.
     */
    fun setEnable(m: Boolean) {
        this.thumbEnabled = m
        this.postInvalidate()
    }

    fun setOnChangeListener(l: ProgressListener?) {
        this.listener = l
    }

    /**
     * In right-to-left layouts the input is inverted before it becomes an angle, and setDegree
     * clamps the result. The listener then receives onDegreeChanged, onProgressChanged(false) and
     * stop(false), in that order, and start is never called.
     */
    fun setProgress(p: Float) {
        var p = p
        if (rtl) {
            p = 100 - p
        }
        setDegree(TextFormatter.interpolate(maxAngle, minAngle, p / 100, minAngle))
        if (listener != null) { //don't invoke if setProgress is used when there is no listener present
            listener!!.onDegreeChanged(getDegree())
            listener!!.onProgressChanged(getProgress(), false)
            listener!!.stop(getProgress(), false)
        }
    }
}
