/*
 * Overlays a guide block on an activity and keeps that block lined up with a highlighted view.
 * Call setHighLight and setOnSelectViewListener before the view is attached. On attach it inflates
 * layoutRes, finds the guide block, its arrow and its title, and posts a first alignment. After
 * that, every draw realigns the block while a highlight is set. The init, hide, attach and draw
 * steps catch any Throwable and hand it to p_2.E instead of letting it propagate.
 */
package app.guide

import android.annotation.SuppressLint
import android.graphics.Canvas
import android.support.v4.media.session.p_2
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.appcompat.widget.AppCompatImageView
import app.ads.AdManager
import constants.AppConstants
import app.analytics2.FlutterAnalyticsPlugin
import app.util2.AppUtils
import com.bumptech.glide.c_2
import lanrilor.soundspeaker.louder.R
import lanrilor.soundspeaker.louder.splash.newguide.NewGuideActivity

/**
 * The only constructor takes the activity and a layout id, so this view cannot be inflated from
 * XML; the annotation silences the lint check for that.
 */
@SuppressLint("ViewConstructor")
class GuideOverlayView(val activity: NewGuideActivity, val layoutRes: Int) :
    FrameLayout(activity) {
    /**
     * The view to align against; while it is null, onDraw and updateHighlightPosition return
     * without moving anything.
     */
    var highlightView: View? = null
    /**
     * The rlGuide block inside the inflated content; this is the view whose x and y are moved.
     */
    var targetView: View? = null
    /**
     * The ivGuide view inside the guide block; clicks on it go to selectListener.
     */
    var arrowView: View? = null
    var tipView: View? = null
    var selectListener: OnSelectViewListener? = null
    /**
     * Fixed at TOP, so updateHighlightPosition always takes the branch that aligns bottom edges.
     */
    val gravity = Gravity.TOP
    init {
        c_2.i("", "")
        try {
            // setWillNotDraw(false) makes the FrameLayout call onDraw, which is where the per-draw
            // realignment happens.
            setLayerType(LAYER_TYPE_SOFTWARE, null)
            setWillNotDraw(false)
        } catch (t: Throwable) {
            p_2.E(c_2.i("", ""), t)
        }
    }

    /**
     * Only stores the reference; alignment happens on the next draw or posted update.
     */
    fun setHighLight(v: View?) {
        highlightView = v
    }

    fun setOnSelectViewListener(l: OnSelectViewListener) {
        selectListener = l
    }

    /**
     * If the view has no ViewGroup parent, the safe cast yields null and the view is only hidden.
     */
    fun hide() {
        try {
            visibility = GONE
            (parent as? ViewGroup)?.removeView(this)
        } catch (t: Throwable) {
            p_2.E(c_2.i("", ""), t)
        }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        try {
            // Clears earlier children so a second attach does not add a second copy of the
            // content.
            removeAllViews()
            val content = LayoutInflater.from(context).inflate(layoutRes, this, false)
            addView(content, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT))
            targetView = content.findViewById(R.id.rlGuide)
            arrowView = targetView?.findViewById(R.id.ivGuide)
            val arrow = arrowView
            // The arrow image is only swapped when the arrow is an AppCompatImageView:
            // ic_next_white if the campaign value equals the compared string, ic_next_white_2
            // otherwise.
            if (arrow is AppCompatImageView) {
                AdManager.getInstance(activity)
                AppConstants.mode
                val campaign = FlutterAnalyticsPlugin.campaigns[c_2.i("", "")] as String?
                val matches = c_2.i("", "") == campaign
                c_2.i("", "")
                c_2.i("", "")
                arrow.setImageResource(
                    if (!matches) R.drawable.ic_next_white_2 else R.drawable.ic_next_white
                )
            }
            // The listener is read when the click happens, so a listener set after attach still
            // receives the clicked view.
            arrowView?.setOnClickListener {
                selectListener?.onSelectView(it)
            }
            tipView = targetView?.findViewById(R.id.tvTitleGuide)
            // Posted so it runs after layout, when the guide block has a measured width and
            // height; before layout both would be 0.
            tipView?.post { updateHighlightPosition() }
        } catch (t: Throwable) {
            p_2.E(c_2.i("", ""), t)
        }
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        try {
            highlightView ?: return
            updateHighlightPosition()
        } catch (t: Throwable) {
            p_2.E(c_2.i("", ""), t)
        }
    }

    /** Aligns the guide content with the highlighted view, mirrored for right-to-left layouts. */
    fun updateHighlightPosition() {
        targetView ?: return
        val hv = highlightView ?: return
        // Example: highlight y 400 and height 100 with block height 60 give ny 440, so both bottom
        // edges sit at 500.
        val ny = if (gravity == Gravity.TOP) {
            hv.y + hv.height - targetView!!.height
        } else {
            hv.y
        }
        // Left to right, highlight x 50 and width 200 with block width 80 give nx 170, so both
        // right edges are at 250; right to left, both left edges are at 50.
        val nx = if (AppUtils.isRtlLayout(activity)) {
            hv.x
        } else {
            hv.x + hv.width - targetView!!.width
        }
        // Positions are compared as whole pixels and assigned only on a change, so repeated draws
        // with the highlight unchanged leave the block alone.
        if (targetView!!.y.toInt() != ny.toInt()) targetView!!.y = ny
        if (targetView!!.x.toInt() != nx.toInt()) targetView!!.x = nx
    }
}
