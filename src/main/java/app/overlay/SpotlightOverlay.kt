/*
 * Dims the screen with a translucent mask, clears a hole over one target view and places a tip
 * view beside it. A caller passes the target to setHighLight, which records its on-screen
 * rectangle. Once the overlay is attached, it inflates its tip layout, and each draw paints the
 * mask, clears the hole and repositions the tip. dismiss removes the overlay from its parent and
 * then notifies the listener.
 */
package app.overlay

import lanrilor.soundspeaker.louder.R
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.graphics.Rect
import android.graphics.RectF
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.fragment.app.FragmentActivity
import app.audio.DismissListener2
import app.util2.AppUtils

class SpotlightOverlay(private val activity: FragmentActivity, private val listener: DismissListener2) :
    FrameLayout(activity) {

    /**
     * ARGB black with alpha 0x99, about 60% opaque, so the content under the mask stays faintly
     * visible.
     */
    private val maskColor = Color.parseColor("#99000000")

    private var target: View? = null
    private var tip: View? = null

    private val highlightRect = Rect()
    private val maskPaint = Paint()
    private var highlightArea = RectF()

    init {
        val xfermode = PorterDuffXfermode(PorterDuff.Mode.CLEAR)
        try {
            maskPaint.apply {
                isAntiAlias = true
                this.xfermode = xfermode
            }
            // A software layer gives this view its own offscreen buffer, so the CLEAR paint erases
            // only the mask and not the window beneath it.
            setLayerType(View.LAYER_TYPE_SOFTWARE, null)
            // FrameLayout skips onDraw by default, and this turns it back on.
            setWillNotDraw(false)
        } catch (uiWontCare: Throwable) {
            android.support.v4.media.session.p_2.E("eoglpsebd", uiWontCare)
            uiWontCare.printStackTrace()
        }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()

        try {
            // Clearing the children first keeps a repeated attach from stacking a second tip.
            removeAllViews()
            LayoutInflater.from(context).inflate(R.layout.overlay_spotlight_tip, this, false)
                .apply {
                    addView(this, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT))

                    // The tip is looked up inside the inflated view. If the id is absent, tip
                    // stays null and updateTipPosition does nothing.
                    tip = findViewById(R.id.tip)
                }

        } catch (uiWontCare: Throwable) {
            uiWontCare.printStackTrace()
        }
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        try {
            // No mask is drawn until setHighLight sets a target, so the overlay stays transparent
            // until then.
            target?.run {
                canvas.apply {
                    drawColor(maskColor)
                    // The rectangle is drawn after the mask, so the CLEAR paint removes the mask
                    // inside highlightArea and leaves the target visible.
                    drawRect(highlightArea, maskPaint)
                }

                // The tip is repositioned on every draw, so it uses its measured width once layout
                // has run.
                updateTipPosition()
            }
        } catch (uiWontCare: Throwable) {
            uiWontCare.printStackTrace()
        }
    }

    fun setHighLight(view: View?) {
        target = view
        // Fills highlightRect with the target's visible area in screen coordinates. A null view
        // also nulls target, so onDraw stops drawing the mask.
        view?.getGlobalVisibleRect(highlightRect)

        highlightArea = RectF(
            highlightRect.left.toFloat(),
            highlightRect.top.toFloat(),
            highlightRect.right.toFloat(),
            highlightRect.bottom.toFloat()
        )
    }

    fun dismiss() {
        try {
            visibility = GONE
            (parent as? ViewGroup)?.removeView(this)
            // The listener is called only after removal. Any exception, including one from the
            // listener, is printed and swallowed.
            listener.onDismiss()
        } catch (uiWontCare: Throwable) {
            uiWontCare.printStackTrace()
        }
    }

    fun updateTipPosition() {
        // Returns early until both the tip and the target exist.
        val tip = this.tip ?: return
        val target = this.target ?: return

        val targetY = IntArray(2).run {
            target.getLocationInWindow(this)
            this[1]
        }

        // aligned to the target's right edge, or to its left edge in RTL layouts
        val tipRight = if (!AppUtils.isRtlLayout(context)) {
            // The right edges line up. For example, a target at x 100 with width 200 and a tip of
            // width 80 gives a tip x of 220, so both end at 300.
            target.x + target.width - tip.width
        } else {
            target.x
        }

        // Positions are compared as whole pixels, so a sub-pixel difference does not cause a
        // write.
        if (tip.y.toInt() != targetY) {
            tip.y = targetY.toFloat()
        }

        if (tip.x.toInt() != tipRight.toInt()) {
            tip.x = tipRight
        }
    }
}
