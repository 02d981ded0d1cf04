/*
 * Draws a small joystick knob that rests at the view's center and, while dragged, follows the
 * finger inside a ring, turning the drag into a direction and a distance level. The styled
 * attributes decide how the knob is painted and how many levels the ring is split into.
 * onSizeChanged fixes the center, and onTouchEvent decides on press whether the gesture is
 * tracked, moves the knob through computeTouchPoint and snaps it back on release.
 * computeTouchPoint clamps the point and hands angle and distance to updateAngle, which writes the
 * level to the activity's controller and rotates the border through the angle listener. Press and
 * release also start and stop that controller and save its offsets, but only when an angle
 * listener has been set.
 */
package lanrilor.soundspeaker.louder.mellabex.view

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.PaintFlagsDrawFilter
import android.graphics.PixelFormat
import android.graphics.Point
import android.graphics.Rect
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import app.core3.CallbackAdapter
import com.bumptech.glide.c_2
import control.DistanceLevelHandler
import lighting.RockerViewStyleable
import rocker.AngleListener
import rocker.BorderTypeListener
import rocker.CallBackMode
import config.ThemeSettings as BorderSettings
import app.util2.AppUtils
import lanrilor.soundspeaker.louder.R
import lanrilor.soundspeaker.louder.border.MellaBexActivity

class RockerView : View {
    /**
     * True only when the last press landed within ringRadius of the center; cleared on release. It
     * gates move tracking and chooses between continuous rotation and quarter-turn snapping in
     * updateAngle.
     */
    private var inCenter = false
    /**
     * True when the last press landed within knobRadius of the center, that is on the knob at
     * rest; it is not cleared on release but is recomputed on the next press.
     */
    private var touchingKnob = false
    private var distanceLevelListener: BorderTypeListener? = null
    private var angleChangeListener: AngleListener? = null
    /**
     * Despite its name this holds the last distance passed on by updateAngle, not an angle, and is
     * used to skip changes smaller than one level.
     */
    private var angle = 0f
    /**
     * Stays 0 until the first tracked move, which sets it to ringRadius + 2 pixels; divided by
     * levels, it gives the distance covered by one level.
     */
    private var levelStep = 0f
    private val pflag = PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG or Paint.FILTER_BITMAP_FLAG)
    private var bitmap: Bitmap? = null
    private var color = 0
    private val knobRadius: Int
    private val ringRadius: Int
    private val paint: Paint
    private val center = Point()
    /**
     * Where the knob is drawn; onDraw treats a zero in either coordinate as unset and moves it to
     * the center.
     */
    private var knobPosition: Point

    private var callBackMode = CallBackMode.RELATIVE

    private var levels = 20
    /**
     * 4 means a bitmap from the attribute, 5 a solid color, 6 a shape rasterized into a bitmap,
     * and 7 the blue default circle.
     */
    private var drawMode = 7
    private val srcRect = Rect()
    private val dstRect = Rect()

    private val defaultValue = 1

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        // Index 1 is the knob drawable, 2 the callback mode and 4 the number of levels.
        val ta = context.obtainStyledAttributes(attrs, RockerViewStyleable.attrs)
        val drawable = ta.getDrawable(1)
        if (drawable != null) {
            if (drawable is BitmapDrawable) {
                bitmap = (drawable as BitmapDrawable).bitmap
                drawMode = 4
            } else if (drawable is GradientDrawable) {
                // a shape without a size is drawn at the knob's size
                val iw: Int = drawable.getIntrinsicWidth().takeIf { it > 0 } ?: (2 * getResources().getDimensionPixelSize(R.dimen.global_2dp))
                val ih: Int = drawable.getIntrinsicHeight().takeIf { it > 0 } ?: iw
                // A non-opaque shape gets ARGB_8888 so its transparent parts survive, and an
                // opaque one uses the smaller RGB_565.
                val bm = Bitmap.createBitmap(iw, ih,
                    if (drawable.getOpacity() != PixelFormat.OPAQUE) Bitmap.Config.ARGB_8888 else Bitmap.Config.RGB_565
                )
                val canvas = Canvas(bm)
                drawable.setBounds(0, 0, iw, ih)
                drawable.draw(canvas)
                bitmap = bm
                drawMode = 6
            } else if (drawable is ColorDrawable) {
                color = (drawable as ColorDrawable).color
                drawMode = 5
            } else {
                drawMode = 7
            }
        } else {
            drawMode = 7
        }

        ta.getFloat(3, 0.5f)
        levels = ta.getInt(4, 10)

        // Any stored value other than 0 falls back to RELATIVE.
        callBackMode = when (ta.getInt(2, 0)) {
            0 -> CallBackMode.ABSOLUTE
            1 -> CallBackMode.RELATIVE
            else -> CallBackMode.RELATIVE
        }

        ta.recycle()
        Paint().isAntiAlias = true
        paint = Paint()
        paint.isAntiAlias = true
        knobPosition = Point()
        // Both radii are in pixels: the ring is 20dp and the knob 2dp, so the knob's drawn square
        // is 4dp wide.
        ringRadius = (getResources().getDimensionPixelSize(R.dimen.global_20dp))
        knobRadius = (getResources().getDimensionPixelSize(R.dimen.global_2dp))
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        // This covers the first draw, when knobPosition is still (0, 0) and the center has just
        // been set by onSizeChanged.
        if (knobPosition!!.x == 0 || knobPosition!!.y == 0) {
            knobPosition!![center.x] = center.y
        }
        val x1: Int
        val y1: Int
        val x2: Int
        val y2: Int
        when (drawMode) {
            4, 6 ->                 // 带有背景的
                if (bitmap != null) {
                    x1 = bitmap!!.width
                    y1 = bitmap!!.height
                    x2 = knobPosition!!.x
                    y2 = knobPosition!!.y
                    // The whole bitmap is the source and the destination is a square of side 2 *
                    // knobRadius around the knob, so the image is scaled to that square. With
                    // knobRadius 4 and the knob at (200, 200), the destination is (196, 196, 204,
                    // 204).
                    srcRect[0, 0, x1] = y1
                    dstRect[x2 - knobRadius, y2 - knobRadius, x2 + knobRadius] = y2 + knobRadius
                    // Smooths the scaled bitmap with antialiasing and bitmap filtering.
                    canvas.drawFilter = pflag
                    canvas.drawBitmap(bitmap!!, srcRect, dstRect, paint)
                } else {
                    paint.color = Color.BLUE
                    canvas.drawCircle(
                        knobPosition!!.x.toFloat(),
                        knobPosition!!.y.toFloat(),
                        knobRadius.toFloat(), paint
                    )
                }
            5 -> {
                paint.color = color
                canvas.drawCircle(
                    knobPosition!!.x.toFloat(),
                    knobPosition!!.y.toFloat(),
                    knobRadius.toFloat(), paint
                )
            }
            else -> {
                paint.color = Color.BLUE
                canvas.drawCircle(
                    knobPosition!!.x.toFloat(),
                    knobPosition!!.y.toFloat(),
                    knobRadius.toFloat(), paint
                )
            }
        }
    }

    /**
     * Only EXACTLY specs are honored; AT_MOST and UNSPECIFIED both give 400 by 400 pixels, even
     * above an AT_MOST limit.
     */
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        var width = 400
        var height = 400
        val widthMode = MeasureSpec.getMode(widthMeasureSpec)
        val heightMode = MeasureSpec.getMode(heightMeasureSpec)
        val widthSize = MeasureSpec.getSize(widthMeasureSpec)
        val heightSize = MeasureSpec.getSize(heightMeasureSpec)
        if (widthMode == MeasureSpec.EXACTLY) {
            width = widthSize
        }
        if (heightMode == MeasureSpec.EXACTLY) {
            height = heightSize
        }
        setMeasuredDimension(width, height)
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        // The center is the rest position and the origin for every distance and angle computed
        // from touches.
        center[w / 2] = h / 2

    }

    /**
     * Returns true for every event, so the view keeps receiving the whole gesture once it gets the
     * press.
     */
    override fun onTouchEvent(event: MotionEvent): Boolean {
        var handled = true
        when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                if (angleChangeListener != null) {
                    // The angle listener must be a CallbackAdapter whose target is a
                    // MellaBexActivity, or these casts throw.
                    val activity = (angleChangeListener as CallbackAdapter).target as MellaBexActivity
                    val view = activity.findBorderLightView()
                    if (view != null) {
                        view.setDragging(true)
                        view.refresh()
                    }
                    val controller = activity.controller
                    if (controller != null) {
                        // prepare runs before running is set and the message is sent, so the
                        // controller starts from the current config.
                        controller.prepare(activity.currentConfig)
                    }
                    val runningController = activity.controller
                    if (runningController != null) {
                        runningController.running = true
                        runningController.handler.sendEmptyMessage(runningController.messageWhat)
                    }
                    c_2.i("", "")
                    c_2.i("", "")
                }
                val x = event.x.toInt()
                val y = event.y.toInt()
                val p = Point(x, y)
                // Adding knobRadius to both sides makes the inCenter test reduce to d <=
                // ringRadius. With ringRadius 40, a press at distance 30 is inside and one at 50
                // is outside.
                val outerRadius = ringRadius.toFloat() + knobRadius.toFloat()
                val innerRadius = knobRadius.toFloat()
                val d = Math.sqrt(
                    (p.x - center!!.x).toDouble() * (p.x - center!!.x).toDouble() + (p.y - center!!.y).toDouble() * (p.y - center!!.y).toDouble()
                ).toFloat()
                touchingKnob = d < innerRadius
                inCenter = (d + innerRadius <= outerRadius)
                if (!inCenter) {
                    // A press outside the ring does not move the knob, since the returned point is
                    // unused. It only sends the direction through updateAngle, where it is snapped
                    // to a quarter turn and the level becomes defaultValue.
                    computeTouchPoint(center, p, outerRadius, innerRadius)
                }
                if (touchingKnob) {
                    // Stops parents such as scrolling containers from taking the drag away, but
                    // only when the press lands on the knob.
                    parent.requestDisallowInterceptTouchEvent(true)
                }
            }
            MotionEvent.ACTION_MOVE -> {
                // Moves are tracked only for gestures whose press started on the resting knob;
                // because inCenter is set only on press, it stays true even when the finger leaves
                // the ring.
                if (inCenter && touchingKnob) {
                    parent.requestDisallowInterceptTouchEvent(true)
                    val x2 = event.x
                    val y2 = event.y
                    val p2 = Point(x2.toInt(), y2.toInt())
                    val outerRadius2 = (ringRadius + knobRadius).toFloat()
                    val innerRadius2 = knobRadius.toFloat()
                    // Fixes the level scale on the first tracked move; until then updateAngle
                    // divides by zero.
                    levelStep = (2 + ringRadius).toFloat()
                    // The knob follows the finger but is held on the ring once the finger passes
                    // beyond it.
                    knobPosition = computeTouchPoint(center, p2, outerRadius2, innerRadius2)
                    knobPosition!![knobPosition!!.x] = knobPosition!!.y
                    invalidate()
                }
            }
            MotionEvent.ACTION_CANCEL, MotionEvent.ACTION_UP -> {
                // Clearing inCenter stops move tracking until the next press.
                inCenter = false
                val px = center!!.x.toFloat()
                val py = center!!.y.toFloat()
                knobPosition!![px.toInt()] = py.toInt()
                invalidate()
                if (angleChangeListener != null) {
                    val activity = (angleChangeListener as CallbackAdapter).target as MellaBexActivity
                    val view = activity.findBorderLightView()
                    if (view != null) {
                        view.setDragging(false)
                        view.refresh()
                    }
                    c_2.i("", "")
                    c_2.i("", "")
                    val controller = activity.controller
                    if (controller != null) {
                        // The controller stops running and its deltas are zeroed, so no leftover
                        // drift stays after release.
                        controller.running = false
                    }
                    if (controller != null) {
                        controller.deltaX = 0f
                        controller.deltaY = 0f
                    }
                    // The offsets are written both to the settings object and to its named
                    // preferences under the matching keys; for any other mode nothing is stored.
                    if (controller != null) {
                        val mode = controller.mode
                        val isFirstMode = mode == c_2.i("", "")
                        val settings = controller.settings
                        // persist the current offsets for the active mode
                        if (isFirstMode) {
                            val offsetX = controller.offsetX
                            settings.firstOffsetX = offsetX
                            val store = app.permissions.PreferenceStore.MANAGER
                            val settingsContext = settings.context
                            val prefName = settings.prefName
                            store.getNamedPreferences(settingsContext, prefName).putFloat2(BorderSettings.KEY_FIRST_OFFSET_X, offsetX)
                            val offsetY = controller.offsetY
                            settings.firstOffsetY = offsetY
                            store.getNamedPreferences(settingsContext, prefName).putFloat2(BorderSettings.KEY_FIRST_OFFSET_Y, offsetY)
                        } else if (mode == c_2.i("", "")) {
                            val offsetX = controller.offsetX
                            settings.secondOffsetX = offsetX
                            val store = app.permissions.PreferenceStore.MANAGER
                            val settingsContext = settings.context
                            val prefName = settings.prefName
                            store.getNamedPreferences(settingsContext, prefName).putFloat2(BorderSettings.KEY_SECOND_OFFSET_X, offsetX)
                            val offsetY = controller.offsetY
                            settings.secondOffsetY = offsetY
                            store.getNamedPreferences(settingsContext, prefName).putFloat2(BorderSettings.KEY_SECOND_OFFSET_Y, offsetY)
                        }
                    }
                    val levelController = activity.controller
                    if (levelController != null) {
                        // Release resets the level to 1, the same value defaultValue gives outside
                        // the ring.
                        levelController.level = 1
                    }
                }
            }
        }
        return handled
    }

    /**
     * Returns the point where the knob should sit: the touch itself if it is within ringRadius of
     * the center, otherwise the point at ringRadius in the same direction. Either way it reports
     * the angle and distance to updateAngle.
     */
    private fun computeTouchPoint(
        center: Point?, touchPoint: Point?,
        outerRadius: Float, innerRadius: Float
    ): Point {
        var result = touchPoint
        // Point equality compares coordinates. A touch exactly at the center reports angle 0 and
        // distance 0, and this avoids dividing by a zero pd below.
        if (center == touchPoint) {
            updateAngle(0.0, 0f)
            return center!!
        }
        val px = touchPoint!!.x - center!!.x.toFloat()
        val py = touchPoint.y - center.y.toFloat()
        val pd = Math.sqrt(px.toDouble() * px.toDouble() + py.toDouble() * py.toDouble()).toFloat()
        val isAbove =
            touchPoint.y - center.y < 0
        // acos alone gives 0 to pi, so the sign picks the side. Screen y grows downward, so angles
        // run clockwise from the right. A touch 10 pixels straight above gives px 0 and pd 10, so
        // acos(0) = pi/2 becomes -pi/2, which is -90 degrees and then 270.
        var radian = Math.acos((px / pd).toDouble()) * if (isAbove) -1 else 1
        var angle = AppUtils.roundDouble(radian / Math.PI * 180).toDouble()
        // Moves a negative angle into the 0 to 360 range.
        if (!(angle >= 0)) {
            angle += 360
        }
        // With outerRadius = ringRadius + knobRadius, this holds when pd <= ringRadius.
        if (pd + innerRadius <= outerRadius) {
            updateAngle(angle, pd.toInt().toFloat())
        } else {
            // clamp the point onto the ring along the same direction
            val x = (center.x + Math.cos(radian) * (outerRadius - innerRadius)).toInt()
            // With ringRadius 40, a touch 100 pixels to the right ends at (center.x + 40,
            // center.y), and the distance reported is 40.
            val y = (center.y + Math.sin(radian) * (outerRadius - innerRadius)).toInt()
            result = Point(x, y)
            val cx = x - center.x
            val cy = y - center.y
            val updateVal = Math.sqrt(cx.toDouble() * cx.toDouble() + cy.toDouble() * cy.toDouble())
                .toInt()
            updateAngle(angle, updateVal.toFloat())
        }
        return result!!
    }

    /**
     * Sends a new level only when the distance moved by at least one level step. It then rotates
     * the border, following the exact angle during a tracked drag and a quarter turn otherwise.
     */
    private fun updateAngle(curAngle: Double, distance: Float) {
        // With ringRadius 40 and levels 10, the step is 42 / 10 = 4.2 pixels. While levelStep is
        // still 0 the threshold is 0, but those calls come only from a press outside the ring.
        if (Math.abs(distance - angle) >= levelStep / levels) {
            angle = distance
            if (distanceLevelListener != null) {
                // With a step of 4.2, distance 40 gives 9.52, truncated to level 9; outside the
                // ring the level is replaced by defaultValue.
                var distanceLevel = (distance / (levelStep / levels)).toInt()
                if (inCenter) {
                } else {
                    distanceLevel = defaultValue
                }
                // The distance listener must be a DistanceLevelHandler, or this cast throws.
                val controller = (distanceLevelListener as DistanceLevelHandler).activity.controller
                if (controller != null) {
                    controller.level = distanceLevel
                }
                c_2.i("", "")
                c_2.i("", "")
            }
        }
        // During a tracked drag the border follows the exact angle.
        if (angleChangeListener != null && inCenter) {
            (angleChangeListener as CallbackAdapter).rotateBorder(curAngle)
        }
        // outside the ring the angle snaps to the nearest quarter turn
        if (!inCenter) {

            // For example, 100 degrees snaps to 90 and 350 snaps to 0.
            if (0 <= curAngle && 45 > curAngle || 315 <= curAngle && 360 > curAngle) {
                if (angleChangeListener != null) {
                    (angleChangeListener as CallbackAdapter).rotateBorder(0.0)
                }
            } else if (45 <= curAngle && 135 > curAngle) {
                if (angleChangeListener != null) {
                    (angleChangeListener as CallbackAdapter).rotateBorder(90.0)
                }
            } else if (135 <= curAngle && 225 > curAngle) {
                if (angleChangeListener != null) {
                    (angleChangeListener as CallbackAdapter).rotateBorder(180.0)
                }
            } else if (225 <= curAngle && 315 > curAngle) {
                if (angleChangeListener != null) {
                    (angleChangeListener as CallbackAdapter).rotateBorder(270.0)
                }
            }
        }
    }

    /**
     * The listener is later cast to DistanceLevelHandler in updateAngle.
     */
    fun setOnDistanceLevelListener(listener: BorderTypeListener?) {
        this.distanceLevelListener = listener
    }

    /**
     * The listener is later cast to CallbackAdapter, and its target to MellaBexActivity, in
     * onTouchEvent.
     */
    fun setOnAngleChangeListener(listener: AngleListener?) {
        this.angleChangeListener = listener
    }

    fun setCallBackMode(callBackMode: CallBackMode) {
        this.callBackMode = callBackMode
    }
}
