/*
 * Draws an overlay that cuts a rounded hole over one highlighted view and keeps a tip bubble
 * pinned beside that view. setHighLight stores the target and its bounds. onDraw clears the
 * rounded rectangle with a CLEAR-mode paint and then moves the tip on every frame. The tip view
 * only exists once onAttachedToWindow has inflated the layout, so positioning is skipped until
 * then. dismiss takes the view out of its parent and then notifies the VolumeChangeListener.
 */
package app.guide2

import lanrilor.soundspeaker.louder.R
import android.annotation.SuppressLint
import android.app.Activity
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.graphics.Rect
import android.graphics.RectF
import android.support.v4.media.session.p_2
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout

import audio.VolumeChangeListener
import app.util2.AppUtils

import com.bumptech.glide.c_2

@SuppressLint("ViewConstructor")
class GuideBubbleView(private val activity: Activity, private val listener: VolumeChangeListener) :
    FrameLayout(activity) {

    private val maskPaint = Paint()
    private val maskColor: Int = Color.parseColor("#00000000")
    private var tipView: View? = null
    private var highlightBounds: RectF? = null
    private var highlightView: View? = null
    private val highlightRect = Rect()

    init {
        try {
            maskPaint.isAntiAlias = true
            // CLEAR erases pixels rather than painting them, and that erasing is what turns the
            // highlighted area into a hole in the overlay.
            maskPaint.xfermode = PorterDuffXfermode(PorterDuff.Mode.CLEAR)

            // A software layer keeps CLEAR erasing only this view's own pixels, and
            // setWillNotDraw(false) is needed for a FrameLayout to call onDraw at all.
            setLayerType(LAYER_TYPE_SOFTWARE, null)
            setWillNotDraw(false)
        } catch (th: Throwable) {
            p_2.E("eoglpsebd", th)
        }
    }

    private fun updateTipPosition() {
        // Both views are needed: the tip comes from onAttachedToWindow and the target from
        // setHighLight, and these can happen in either order.
        if (tipView == null || highlightView == null) return

        val location = IntArray(2)
        highlightView!!.getLocationInWindow(location)

        // The tip sits over the bottom of the highlighted view, aligned to its end edge
        val targetY = location[1] + highlightView!!.height - c_2.m(context, R.dimen.margin_top_guide_dialog)

        // In RTL the tip's x is the target's x minus the end margin. In LTR the tip's right edge
        // lines up with the target's right edge plus the margin: x 100, width 300, tip 200 and
        // margin 16 give 216.
        val targetX = (if (AppUtils.isRtlLayout(activity)) {
            highlightView!!.getX() - c_2.m(context, R.dimen.margin_end_item_guide_audio_config)
        } else {
            highlightView!!.getX() + highlightView!!.width - tipView!!.width + c_2.m(context, R.dimen.margin_end_item_guide_audio_config)
        }).toFloat()

        // Positions are compared as ints and written only when they change, because onDraw calls
        // this on every frame.
        if (tipView!!.y.toInt() != targetY) {
            tipView!!.y = targetY.toFloat()
        }

        if (tipView!!.x.toInt() != targetX.toInt()) {
            tipView!!.x = targetX
        }

    }

    fun dismiss() {
        try {
            visibility = GONE
            val parent = getParent()
            (if (parent is ViewGroup) parent else null)?.removeView(this)

            // Any throw, whether from removal or from the listener, is logged and swallowed, so
            // the caller never sees it.
            listener.onDismiss()
        } catch (th: Throwable) {
            p_2.E("eoglpsebd", th)
        }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()

        try {
            // Clearing first keeps a second attach from stacking another copy of the inflated
            // layout.
            removeAllViews()
            val root = LayoutInflater.from(context).inflate(R.layout.layout_bubble_guide, this, false)
            addView(root, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT))
            tipView = root.findViewById(R.id.guide_tip)
        } catch (th: Throwable) {
            p_2.E("eoglpsebd", th)
        }
    }

    protected override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        try {
            // Nothing is drawn until a target has been set.
            if (highlightView == null) return

            canvas.drawColor(maskColor)
        } catch (th: Throwable) {
            p_2.E("eoglpsebd", th)
            return
        }

        val paint = maskPaint
        try {
            paint.setColor(0)
            if (highlightBounds != null) {
                // The margin_default dimension is used as the corner radius of the hole.
                val cornerRadius = c_2.m(context, R.dimen.margin_default).toFloat()
                canvas.drawRoundRect(highlightBounds!!, cornerRadius, cornerRadius, paint)
            }

            // Repositioning during drawing lets the tip follow the target after layout changes.
            updateTipPosition()
        } catch (th: Throwable) {
            p_2.E("eoglpsebd", th)
        }
    }

    fun setHighLight(view: View?) {
        this.highlightView = view
        // A null view leaves highlightRect unchanged, so the bounds below reuse the previous
        // target's area.
        if (view != null) view.getGlobalVisibleRect(this.highlightRect)
        highlightBounds = RectF(
            this.highlightRect.left.toFloat(),
            this.highlightRect.top.toFloat(),
            this.highlightRect.right.toFloat(),
            this.highlightRect.bottom.toFloat()
        )

    }
}
