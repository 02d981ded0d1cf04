/*
 * Dims the screen with a translucent mask, clears a hole over a target view (trimmed at top and
 * bottom) and centres a tip over the target, with the tip's bottom on the target's bottom.
 * setHighLight stores the target and the hole. Attaching inflates the tip layout and sets one
 * frame's top margin according to the theme. Each draw repaints the mask and repositions the tip,
 * and dismiss detaches the overlay and then notifies the listener.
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
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.FragmentActivity
import app.audio.DismissListener2
import app.theme.ThemeProvider
import app.util.AppUtils
import com.bumptech.glide.c_2

class SpotlightTipOverlay(
    private val activity: FragmentActivity,
    private val listener: DismissListener2
) : FrameLayout(activity),
    ThemeProvider {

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
            // A software layer makes the CLEAR paint erase only this view's mask, and
            // setWillNotDraw(false) lets FrameLayout reach onDraw.
            setLayerType(View.LAYER_TYPE_SOFTWARE, null)
            setWillNotDraw(false)
        } catch (uiWontCare: Throwable) {
            android.support.v4.media.session.p_2.E("eoglpsebd", uiWontCare)
            uiWontCare.printStackTrace()
        }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()

        try {
            // Removing existing children first keeps a repeated attach from adding a second tip.
            removeAllViews()
            LayoutInflater.from(context).inflate(R.layout.overlay_spotlight_tip2, this, false)
                .apply {
                    addView(this, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT))

                    // If this id is not in the inflated layout, tip stays null and positioning is
                    // skipped.
                    tip = findViewById(2131296446)

                    // frame_banner_bottom gets a top margin only when the current theme name
                    // equals getThemeCost2(). Otherwise its top margin is reset to 0.
                    val bottomFrame = findViewById<View>(R.id.frame_banner_bottom)
                    bottomFrame?.apply {
                        // If the frame's params are not ConstraintLayout params, the cast throws.
                        // The catch below then swallows it, after the tip has already been added.
                        val marginP = layoutParams as ConstraintLayout.LayoutParams
                        val topMargint =
                            if (AppUtils.getCurrentThemeName(this@SpotlightTipOverlay.context) == getThemeCost2()) {
                                c_2.m(this@SpotlightTipOverlay.context, 2131099923)
                            } else 0

                        marginP.topMargin = topMargint
                        // Assigning layoutParams back makes the view request a new layout with the
                        // changed margin.
                        layoutParams = marginP
                    }
                }
        } catch (uiWontCare: Throwable) {
            uiWontCare.printStackTrace()
        }
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        try {
            // Nothing is drawn until setHighLight provides a target.
            target?.run {
                canvas.apply {
                    drawColor(maskColor)
                    drawRect(highlightArea, maskPaint)
                }

                // The tip is repositioned on every draw, so its measured width and height are
                // used.
                updateTipPosition()
            }
        } catch (uiWontCare: Throwable) {
            uiWontCare.printStackTrace()
        }
    }

    fun setHighLight(view: View?) {
        target = view
        view?.getGlobalVisibleRect(highlightRect)

        // The hole shrinks by gap at the top and bottom only. For example, a rect from y 100 to
        // 200 with a gap of 8 becomes 108 to 192, while the sides stay flush.
        val gap = resources.getDimensionPixelOffset(2131100010).toFloat()
        highlightArea = RectF(
            highlightRect.left.toFloat(),
            highlightRect.top + gap,
            highlightRect.right.toFloat(),
            highlightRect.bottom - gap
        )
    }

    fun dismiss() {
        try {
            visibility = GONE
            (parent as? ViewGroup)?.removeView(this)
            listener.onDismiss()
        } catch (uiWontCare: Throwable) {
            uiWontCare.printStackTrace()
        }
    }

    fun updateTipPosition() {
        val tip = this.tip
        val target = this.target
        if (tip == null || target == null) return

        val tipWidth = tip.width
        val tipHeight = tip.height
        // Only the window Y is taken here; the horizontal position comes from target.x.
        val targetY = IntArray(2).apply(target::getLocationInWindow)[1]

        var tipTop = targetY
        // The bottom edges line up. For example, a target at y 300 with height 120 and a tip of
        // height 50 gives a tipTop of 370.
        tipTop += target.height - tipHeight

        // Integer halves are used. For example, target x 100 with width 201 gives 200, and a tip
        // of width 81 subtracts 40, so the tip x is 160.
        var tipRight = target.x + target.width / 2
        tipRight -= (tipWidth / 2) // left

        // Whole-pixel comparison skips writes when the position has not changed.
        if (tip.y.toInt() != tipTop.toInt()) {
            tip.y = tipTop.toFloat()
        }

        if (tip.x.toInt() != tipRight.toInt()) {
            tip.x = tipRight.toFloat()
        }
    }
}
