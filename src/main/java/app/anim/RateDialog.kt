/*
 * A five-star rating dialog. initViews binds the views, collects the five animated hint stars into
 * `views`, and gives each star and the OK button a Checker with indices 0–5. It also builds a pair
 * of 100 ms alpha animators on the icon and posts a DelayedTask after 500 ms. setState(n) fills
 * the first n stars, swaps the icon through animateIconChange, sets the texts, hides the hint
 * stars and sets isInit, so that later resetAnimState calls pause the hint animator. show refuses
 * to run on a finishing or destroyed activity and sends failures from DialogState.notifyShown to a
 * dismiss listener.
 */
package app.anim

import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.app.Activity
import android.os.Handler
import android.view.View
import android.view.animation.LinearInterpolator
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import app.audio.DismissListener
import app.setting.callbacks.ActionDismissListener
import app.task.queue.RateInfo
import app.theme.picker.CancelListener
import app.tool360.rate.widget.StarRippleView
import ui.base.BaseDialog
import rating.DialogState

/**
 * `ri` may be null, in which case the title is formatted with an empty app name.
 */
class RateDialog(val activity: Activity, val ri: RateInfo?, val controller: DialogState) : BaseDialog(activity) {
    var mivIcon: AppCompatImageView? = null
    var mtvTitle: AppCompatTextView? = null
    var mtvSubtitle: AppCompatTextView? = null
    var mvDivider: View? = null
    var miv1: AppCompatImageView? = null
    var miv2: AppCompatImageView? = null
    var miv3: AppCompatImageView? = null
    var miv4: AppCompatImageView? = null
    var miv5: AppCompatImageView? = null
    var ratingGroup: View? = null
    var mtvOk: AppCompatTextView? = null

    var anim1: AppCompatImageView? = null
    var anim2: AppCompatImageView? = null
    var anim3: AppCompatImageView? = null
    var anim4: AppCompatImageView? = null
    var anim5: AppCompatImageView? = null
    var mvAnimRipple: StarRippleView? = null

    /**
     * Filled only in initViews, by appending each anim view that was found, so it holds five
     * entries only when all anim1–anim5 exist.
     */
    val views = ArrayList<AppCompatImageView>()

    /** The hint stars, their list, the ripple and the hint stop, as the star animations name them. */
    val blinkStar1: AppCompatImageView? get() = anim1
    val blinkStar2: AppCompatImageView? get() = anim2
    val blinkStar3: AppCompatImageView? get() = anim3
    val blinkStar4: AppCompatImageView? get() = anim4
    val blinkStar5: AppCompatImageView? get() = anim5
    val blinkViews: ArrayList<AppCompatImageView> get() = views
    val rippleView: StarRippleView? get() = mvAnimRipple

    /**
     * Delegates to resetAnimState, so it does nothing until setState has run at least once.
     */
    fun stopBlink(animator: ValueAnimator) = resetAnimState(animator)
    @JvmField
    var state: Int = 0
    var isInit = false

    override fun getLayoutId(): Int = 2131492976

    /**
     * Both back press and a touch outside cancel the dialog; the cancel and dismiss listeners get
     * this dialog with the tags 2 and 3.
     */
    override fun setListeners() {
        setCancelable(true)
        setCanceledOnTouchOutside(true)
        setOnCancelListener(CancelListener(this, 2))
        setOnDismissListener(ActionDismissListener(this, 3))
    }

    override fun initViews() {
        mivIcon = findViewById(2131296911)
        mtvTitle = findViewById(2131296921)
        mtvSubtitle = findViewById(2131296920)
        findViewById<AppCompatTextView>(2131296919)
        mvDivider = findViewById(2131296905)
        miv1 = findViewById(2131296912)
        miv2 = findViewById(2131296913)
        miv3 = findViewById(2131296914)
        miv4 = findViewById(2131296915)
        miv5 = findViewById(2131296916)
        ratingGroup = findViewById(2131296917)
        mtvOk = findViewById(2131296918)
        anim1 = findViewById(2131296906)
        anim2 = findViewById(2131296907)
        anim3 = findViewById(2131296908)
        anim4 = findViewById(2131296909)
        anim5 = findViewById(2131296910)
        mvAnimRipple = findViewById(2131297348)

        mtvTitle?.setText(String.format(activity.getString(2131821053), if (ri != null) ri.appName else ""))

        anim1?.let { views.add(it) }
        anim2?.let { views.add(it) }
        anim3?.let { views.add(it) }
        anim4?.let { views.add(it) }
        anim5?.let { views.add(it) }

        // OK stays disabled until setState is called with a nonzero value.
        mtvOk?.setEnabled(false)
        // Stars pass the indices 0–4 and the OK button passes 5.
        miv1?.setOnClickListener(Checker(this, 0))
        miv2?.setOnClickListener(Checker(this, 1))
        miv3?.setOnClickListener(Checker(this, 2))
        miv4?.setOnClickListener(Checker(this, 3))
        miv5?.setOnClickListener(Checker(this, 4))
        mtvOk?.setOnClickListener(Checker(this, 5))

        // The fade animators exist only when the icon view was found; otherwise animateIconChange
        // has nothing to start.
        mivIcon?.let { icon ->
            fadeOutAnimator = ObjectAnimator.ofFloat(icon, "alpha", 1f, 0.4f).apply {
                duration = 100
                interpolator = LinearInterpolator()
            }
            fadeInAnimator = ObjectAnimator.ofFloat(icon, "alpha", 0.4f, 1f).apply {
                duration = 100
                interpolator = LinearInterpolator()
            }
        }

        // Handler() with no argument binds to the calling thread's looper, so DelayedTask with tag
        // 1 runs on that thread after 500 ms.
        Handler().postDelayed(DelayedTask(this, 1), 500L)
    }

    /**
     * For v from 1 to 5, the first v stars get the filled image and the rest go back through
     * setStar. For example, setState(3) fills miv1–miv3 and resets miv4 and miv5. A value outside
     * 0–5 matches no branch and only runs the shared steps below, although `state` still takes
     * that value.
     */
    fun setState(v: Int) {
        state = v
        when (v) {
            0 -> {
                miv1?.let { setStar(it) }
                miv2?.let { setStar(it) }
                miv3?.let { setStar(it) }
                miv4?.let { setStar(it) }
                miv5?.let { setStar(it) }
                mivIcon?.let { animateIconChange(it, 2131165653) }
                mtvTitle?.setText(String.format(activity.getString(2131821053), if (ri != null) ri.appName else ""))
                mtvSubtitle?.setText(2131821018)
                ratingGroup?.setVisibility(View.VISIBLE)
            }
            1 -> {
                miv1?.setImageResource(2131166299)
                miv2?.let { setStar(it) }
                miv3?.let { setStar(it) }
                miv4?.let { setStar(it) }
                miv5?.let { setStar(it) }
                mivIcon?.let { animateIconChange(it, 2131165657) }
                mtvTitle?.setText(2131821021)
                mtvSubtitle?.setText(2131821017)
                ratingGroup?.setVisibility(View.VISIBLE)
            }
            2 -> {
                miv1?.setImageResource(2131166299)
                miv2?.setImageResource(2131166299)
                miv3?.let { setStar(it) }
                miv4?.let { setStar(it) }
                miv5?.let { setStar(it) }
                mivIcon?.let { animateIconChange(it, 2131165660) }
                mtvTitle?.setText(2131821021)
                mtvSubtitle?.setText(2131821017)
                ratingGroup?.setVisibility(View.VISIBLE)
            }
            3 -> {
                miv1?.setImageResource(2131166299)
                miv2?.setImageResource(2131166299)
                miv3?.setImageResource(2131166299)
                miv4?.let { setStar(it) }
                miv5?.let { setStar(it) }
                mivIcon?.let { animateIconChange(it, 2131165658) }
                mtvTitle?.setText(2131820733)
                mtvSubtitle?.setText(2131820732)
                ratingGroup?.setVisibility(View.VISIBLE)
            }
            4 -> {
                miv1?.setImageResource(2131166299)
                miv2?.setImageResource(2131166299)
                miv3?.setImageResource(2131166299)
                miv4?.setImageResource(2131166299)
                miv5?.let { setStar(it) }
                mivIcon?.let { animateIconChange(it, 2131165655) }
                mtvTitle?.setText(2131820696)
                mtvSubtitle?.setText(2131820789)
                ratingGroup?.setVisibility(View.VISIBLE)
            }
            5 -> {
                miv1?.setImageResource(2131166299)
                miv2?.setImageResource(2131166299)
                miv3?.setImageResource(2131166299)
                miv4?.setImageResource(2131166299)
                miv5?.setImageResource(2131166299)
                mivIcon?.let { animateIconChange(it, 2131165654) }
                mtvTitle?.setText(2131821016)
                mtvSubtitle?.setText(2131820749)
                ratingGroup?.setVisibility(View.INVISIBLE)
            }
        }
        // These steps run for every value. Every hint star is hidden, the divider is hidden only
        // at 5, OK is enabled for any state but 0, and its label uses one resource at 5 and
        // another otherwise.
        isInit = true
        mvAnimRipple?.animating = true
        for (iv in views) {
            if (iv.visibility != View.INVISIBLE) {
                iv.visibility = View.INVISIBLE
            }
        }
        if (state == 5) {
            mvDivider?.setVisibility(View.GONE)
        } else {
            mvDivider?.setVisibility(View.VISIBLE)
        }
        mtvOk?.setEnabled(state != 0)
        mtvOk?.setText(if (state == 5) 2131820682 else 2131821014)
    }

    /**
     * Compared by identity: miv5 gets its own empty-star image, and every other star shares a
     * different one.
     */
    fun setStar(iv: AppCompatImageView) {
        if (iv === miv5) {
            iv.setImageResource(2131166297)
        } else {
            iv.setImageResource(2131166296)
        }
    }

    // Once a rating was chosen, stops the hint animation and hides the animated stars.
    fun resetAnimState(animator: ValueAnimator) {
        // Before the first setState, a call returns early and leaves the animator running.
        if (!isInit) return
        animator.pause()
        for (iv in views) {
            if (iv.visibility != View.INVISIBLE) {
                iv.visibility = View.INVISIBLE
            }
        }
    }

    var fadeOutAnimator: ObjectAnimator? = null
    var fadeInAnimator: ObjectAnimator? = null

    /**
     * Starts the icon fade-out with an IconChangeListener that receives the view, the new image
     * resource and this dialog. When no fade-out animator was built, the call does nothing.
     */
    fun animateIconChange(imageView: AppCompatImageView, newResId: Int) {
        fadeOutAnimator?.apply {
            addListener(IconChangeListener(imageView, newResId, this@RateDialog))
            start()
        }
    }

    /**
     * Showing a dialog on a finishing or destroyed activity fails at the window manager, so show
     * returns quietly instead. An Error or Exception from notifyShown is caught after the dialog
     * is already up. It calls onDismiss(null) on controller.enableImage when that is non-null and
     * prints the stack trace.
     */
    override fun show() {
        val activity = activity
        if (activity.isFinishing) return
        if (activity.isDestroyed) return
        super.show()
        try {
            DialogState.notifyShown()
        } catch (th: Error) {
            (controller.enableImage as DismissListener?)?.onDismiss(null)
            th.printStackTrace()
        } catch (th: Exception) {
            (controller.enableImage as DismissListener?)?.onDismiss(null)
            th.printStackTrace()
        }
    }
}
