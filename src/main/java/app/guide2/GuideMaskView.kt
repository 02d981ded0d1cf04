/*
 * Dims the window with a translucent mask, clears a rectangle over one target view and places a
 * tip with an arrow and text at a screen edge above it. setHighLight stores the target and a
 * cut-out inset vertically by the list-item margin. onDraw paints the mask, erases that rectangle
 * and calls updateTipPosition. That method reads the current theme name, resizes the tip's parts
 * through resizeTip and picks a vertical offset for that theme before placing the container. Every
 * child view comes from the layout inflated in onAttachedToWindow, so nothing is sized or moved
 * before the view is attached.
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
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.a_2

import audio.VolumeChangeListener
import app.theme.ThemeManager
import app.util2.AppUtils

import com.bumptech.glide.c_2

@SuppressLint("ViewConstructor")
class GuideMaskView(private val activity: Activity, private val listener: VolumeChangeListener?) :
    FrameLayout(activity) {

    private val maskColor = Color.parseColor("#99000000")
    private var highlightView: View? = null
    private val highlightRect = Rect()
    private var clearPaint: Paint? = null
    private var highlightArea: RectF? = null

    private var tipView: View? = null
    private var arrowImage: ImageView? = null
    private var tipText: TextView? = null
    private var tipContainer: View? = null

    init {
        try {
            val paint = Paint()
            paint.isAntiAlias = true
            // This paint erases pixels and is used to cut the target out of the mask.
            paint.xfermode = PorterDuffXfermode(PorterDuff.Mode.CLEAR)
            clearPaint = paint

            // A software layer keeps CLEAR erasing only within this view, and onDraw runs only
            // because of setWillNotDraw(false).
            setLayerType(LAYER_TYPE_SOFTWARE, null)
            setWillNotDraw(false)
        } catch (th: Throwable) {
            p_2.E("", th)
            th.printStackTrace()
        }
    }

    private fun updateTipPosition() {
        // Nothing happens until both the inflated container and a target exist.
        if (tipContainer == null || highlightView == null) return

        val location = IntArray(2)
        highlightView!!.getLocationInWindow(location)

        val tv = TypedValue()
        // A theme attribute is resolved to a pixel size, and half of that size is added to targetY
        // below.
        context.theme.resolveAttribute(2130904204, tv, true)
        val attrSize =
            TypedValue.complexToDimensionPixelSize(tv.data, resources.displayMetrics)

        // Tip sizes and the vertical offset depend on the current theme
        val themeName = ThemeManager.loader.getThemeName(context)
        // Each matched theme resizes the tip and yields an offset that targetY subtracts. A
        // negative offset moves the tip down and the positive one moves it up. An unmatched theme
        // gives 0 and leaves the sizes as they are.
        val yOffset =
            if (themeName == c_2.i("", "")) {
                resizeTip(2131099954, 2131099928, R.dimen.margin_default, 2131099886, 2131099945)
                -a_2.e(this, "getContext(...)", 2131099799)
            } else if (themeName == c_2.i("", "")) {
                resizeTip(2131099968, 2131099946, 2131099812, 2131099936, R.dimen.margin_top_guide_dialog)
                -a_2.e(this, "getContext(...)", 2131099945)
            } else if (themeName == c_2.i("", "")) {
                resizeTip(2131099954, 2131099928, 2131099886, 2131099886, R.dimen.margin_top_guide_dialog)
                a_2.e(this, "getContext(...)", 2131100024)
            } else if (themeName == c_2.i("", "")) {
                resizeTip(2131099954, 2131099928, R.dimen.margin_default, 2131099886, 2131099945)
                -a_2.e(this, "getContext(...)", 2131099799)
            } else if (themeName == c_2.i("", "")) {
                resizeTip(2131099954, 2131099928, R.dimen.margin_default, 2131099886, 2131099945)
                -a_2.e(this, "getContext(...)", 2131099799)
            } else 0
        // The container's bottom sits above the target's top and is pushed down by half the
        // attribute size: top 800, height 120, attribute 48 and offset 0 give 800 - 120 + 24 =
        // 704.
        val targetY = location[1] - tipContainer!!.height + (attrSize / 2) - yOffset

        val screenWidth = context.resources.displayMetrics.widthPixels
        val isRtl = AppUtils.isRtlLayout(context)

        // The container hugs a screen edge: x is 0 in RTL, and otherwise its right edge meets the
        // screen width, so width 1080 and container 400 give 680.
        val targetX = if (isRtl) {
            0f
        } else {
            (screenWidth - tipContainer!!.width).toFloat()
        }


        // The position is written only when its integer value changes, because this runs from
        // every onDraw.
        if (tipContainer!!.y.toInt() != targetY) {
            tipContainer!!.y = targetY.toFloat()
        }

        if (tipContainer!!.x.toInt() != targetX.toInt()) {
            tipContainer!!.x = targetX
        }
    }

    private fun resizeTip(
        tipWidthRes: Int,
        tipHeightRes: Int,
        tipMarginEndRes: Int,
        arrowSizeRes: Int,
        textMarginEndRes: Int
    ) {
        val tip = tipView
        if (tip != null) {
            // The cast expects a ConstraintLayout parent; any other parent would throw
            // ClassCastException, which the catch in onDraw reports.
            val params = tip.layoutParams as ConstraintLayout.LayoutParams
            params.width = a_2.e(this, "getContext(...)", tipWidthRes)
            params.height = a_2.e(this, "getContext(...)", tipHeightRes)
            params.marginEnd = c_2.m(context, tipMarginEndRes)
            // Reassigning layoutParams requests a new layout, so the new sizes take effect on the
            // next pass, not in the height that updateTipPosition reads now.
            tip.layoutParams = params
        }
        val arrow = arrowImage
        if (arrow != null) {
            val params = arrow.layoutParams as ConstraintLayout.LayoutParams
            // One dimension sets both sides, so the arrow stays square.
            params.width = a_2.e(this, "getContext(...)", arrowSizeRes)
            params.height = a_2.e(this, "getContext(...)", arrowSizeRes)
            arrow.layoutParams = params
        }
        val text = tipText
        if (text != null) {
            val params = text.layoutParams as ConstraintLayout.LayoutParams
            params.marginEnd = c_2.m(context, textMarginEndRes)
            text.layoutParams = params
        }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()

        try {
            // Clearing first keeps a second attach from adding a duplicate layout.
            removeAllViews()
            val root = LayoutInflater.from(context).inflate(R.layout.layout_guide_mask, this, false)
            addView(root, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT))

            // guide_tip is the container that gets positioned, and the views found after it are
            // the parts that resizeTip adjusts.
            tipContainer = root.findViewById(R.id.guide_tip)
            tipView = root.findViewById(2131297342)
            arrowImage = root.findViewById(R.id.imgArrow)
            tipText = root.findViewById(R.id.tip_text)
        } catch (th: Throwable) {
            th.printStackTrace()
        }
    }

    protected override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        try {
            // The mask appears only after a target has been set.
            if (highlightView == null) return

            canvas.drawColor(maskColor)
            // setHighLight always assigns highlightArea, so it exists whenever a target does.
            canvas.drawRect(highlightArea!!, clearPaint!!)

            updateTipPosition()
        } catch (th: Throwable) {
            th.printStackTrace()
        }
    }

    fun setHighLight(view: View?) {
        this.highlightView = view
        if (view != null) view.getGlobalVisibleRect(this.highlightRect)

        // The cut-out is shrunk by margin_item_list at the top and bottom only: a view spanning
        // 200 to 400 with a 16 px margin gives a hole from 216 to 384.
        val width = resources.getDimensionPixelOffset(R.dimen.margin_item_list)
        val padWidth = width.toFloat()
        highlightArea = RectF(
            this.highlightRect.left.toFloat(),
            this.highlightRect.top.toFloat() + padWidth,
            this.highlightRect.right.toFloat(),
            this.highlightRect.bottom.toFloat() - padWidth
        )

    }

    /** Hides the guide mask and takes it off the screen (the main screen does this when an action arrives). */
    fun dismiss() {
        // No listener is called here and exceptions are not caught, unlike dismiss in the bubble
        // view.
        visibility = View.GONE
        (parent as? android.view.ViewGroup)?.removeView(this)
    }
}
