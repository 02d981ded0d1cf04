/*
 * Shows the equalizer presets in a bottom-sheet dialog. onPrepare builds a PresetAdapter from the
 * PresetList singleton; setupViews then sizes the sheet, lays the presets out in a two-span
 * horizontal grid and wires the buttons. A skeleton image and a Lottie loader cover the list until
 * hideProgress hides them, which a tap on the sheet or on btnSetting triggers. The static
 * updateScrollButtons shows or hides the left and right arrows from the grid's scroll state.
 * onStart configures the sheet's BottomSheetBehavior, and openEqualizer starts EqEditActivity
 * after preparing PresetList.
 */
package app.dialog2

import android.app.Activity
import android.content.Intent
import android.os.Handler
import android.os.Looper
import android.support.v4.media.session.p_2
import android.view.View
import android.widget.FrameLayout
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.analytics.AnalyticsTracker
import app.audio2.FragmentTaskCallback
import app.audio2.PresetAdapter
import app.audio2.PresetList
import ui.base.BaseDialog
import app.core2.Dispatcher
import app.dispatch.DispatchRunnable
import app.setting.callbacks.ActionDismissListener
import app.sheet.BottomSheetBackgroundHandler
import app.theme.AdContextHolder
import app.util.AppUtils
import app.util.setDebouncedClickListener
import com.airbnb.lottie.LottieAnimationView
import com.bumptech.glide.c_2
import com.google.android.material.bottomsheet.BottomSheetBehavior
import lanrilor.soundspeaker.louder.booster.equalizer.EqEditActivity
import lanrilor.soundspeaker.louder.booster.equalizer.R

class EqualizerPresetDialog(
    val activity: Activity,
    val settings: FragmentTaskCallback
) : BaseDialog(activity) {

    /**
     * Read once when the dialog is built; setupViews sets the sheet to 96% of it and onStart sets
     * the peek height to 72%.
     */
    private val displayHeight = activity.resources.displayMetrics.heightPixels
    var presetAdapter: PresetAdapter? = null
    var lottieView: LottieAnimationView? = null
    var emptyView: View? = null
    /**
     * Used as both the grid's span count and GridSpacingDecoration's spanCount; the decoration
     * takes position % spanCount as the column, so the two must stay equal.
     */
    private val col_number = 2

    // The names its callers use.
    val adapter: PresetAdapter? get() = presetAdapter
    val hostActivity: Activity get() = activity
    val hostContext: Activity get() = activity
    val maskView: View? get() = emptyView
    val guideAnimation: LottieAnimationView? get() = lottieView

    override fun getLayoutId() = R.layout.fragment_audio_effects

    /**
     * setupViews hands presetAdapter to the RecyclerView, so this has to run before it, or the
     * list is left with a null adapter.
     */
    override fun onPrepare() {
        AnalyticsTracker.logEvent(
            c_2.s(),
            c_2.i("", "")
        )
        setCancelable(true)
        setCanceledOnTouchOutside(true)
        setOnDismissListener(ActionDismissListener(this, 5))
        val helper = PresetList.getInstance()
        val presets = helper.getPresets(activity)
        val names = helper.presetNames
        presetAdapter = PresetAdapter(
            activity, presets, names,
            Dispatcher(2, this, helper, false)
        )
    }

    override fun setupViews() {
        window?.navigationBarColor =
            ContextCompat.getColor(context, AppUtils.resolveThemeResource(AdContextHolder, context, R.attr.backgroundDialogColor, R.color.dialogBackgroundColor))

        val layoutBottomSheet = findViewById<View>(R.id.bottomSheet)
        layoutBottomSheet?.let {
            val params = it.layoutParams
                ?: throw NullPointerException(c_2.i("", ""))
            // With a 2000 px display this gives 2000 × 0.96 = 1920 px; toInt drops any fraction.
            params.height = (displayHeight * 0.96f).toInt()
            it.layoutParams = params
            it.setDebouncedClickListener { hideProgress() }
        }

        val columns = col_number
        findViewById<RecyclerView>(R.id.rcvPresets)?.let { recyclerView ->
            recyclerView.isNestedScrollingEnabled = true
            // In a horizontal GridLayoutManager the two spans are rows and the grid scrolls
            // sideways, which is why the arrows are left and right.
            recyclerView.layoutManager = GridLayoutManager(context, columns, GridLayoutManager.HORIZONTAL, false)
            recyclerView.addItemDecoration(GridSpacingDecoration(activity, columns))
            recyclerView.adapter = presetAdapter

            val layoutManager = recyclerView.layoutManager as? GridLayoutManager
            if (layoutManager != null) {
                val btnScrollLeft = findViewById<View>(R.id.btnScrollLeft)
                val btnScrollRight = findViewById<View>(R.id.btnScrollRight)
                if (btnScrollLeft != null && btnScrollRight != null) {
                    recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
                        override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                            updateScrollButtons(newState, layoutManager, btnScrollLeft, btnScrollRight)
                        }
                        override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                            // Passing the live scroll state keeps both arrows visible while
                            // dragging or settling; they are recalculated only once
                            // onScrollStateChanged reports idle.
                            updateScrollButtons(recyclerView.scrollState, layoutManager, btnScrollLeft, btnScrollRight)
                        }
                    })
                }
            }
        }

        findViewById<View>(R.id.btnSetting)?.setDebouncedClickListener {
            AnalyticsTracker.logEvent(
                c_2.s(),
                c_2.i("", "")
            )
            hideProgress()
            openEqualizer(activity)
        }

        findViewById<View>(R.id.btnSavePreset)?.setDebouncedClickListener { dismiss() }

        emptyView = findViewById(R.id.imgSkeleton)
        lottieView = findViewById(R.id.lottieLoading)
        // Posted once per setupViews call, to run 3 seconds later on the main thread.
        Handler(Looper.getMainLooper()).postDelayed(DispatchRunnable(this, 19), 3000L)
    }

    override fun onStart() {
        super.onStart()
        try {
            findViewById<FrameLayout>(R.id.bottomSheetFrame)?.let { frameLayout ->
                BottomSheetBehavior.from(frameLayout).apply {
                    state = BottomSheetBehavior.STATE_COLLAPSED
                    // A 2000 px display gives a 1440 px peek, so the collapsed sheet shows 1440 of
                    // its 1920 px.
                    peekHeight = (displayHeight * 0.72f).toInt()
                    isHideable = true
                    isDraggable = true
                    // Đăng ký callback một lần duy nhất
                    val callback = BottomSheetBackgroundHandler(this@EqualizerPresetDialog, 2)
                    removeBottomSheetCallback(callback)
                    addBottomSheetCallback(callback)
                }
            }
        } catch (e: Exception) {
            p_2.E(c_2.i("", ""), e)
        }
    }

    fun hideProgress() {
        // Returns early only when emptyView exists and is already not visible, so repeated calls
        // do nothing; if emptyView is null, the loader is still hidden and its animation
        // cancelled.
        if (emptyView != null && emptyView?.visibility != View.VISIBLE) return
        emptyView?.visibility = View.GONE
        lottieView?.visibility = View.GONE
        lottieView?.cancelAnimation()
    }

    companion object {
        private fun updateScrollButtons(
            scrollState: Int,
            layoutManager: GridLayoutManager,
            btnScrollLeft: View,
            btnScrollRight: View
        ) {
            // When idle, the left arrow hides once item 0 is fully visible, and the right arrow
            // once the last item is. With 10 items and positions 8–9 fully visible, only the left
            // arrow shows. With no items the last position is -1, which equals 0 - 1, so the right
            // arrow hides.
            when (scrollState) {
                RecyclerView.SCROLL_STATE_IDLE -> {
                    btnScrollLeft.visibility =
                        if (layoutManager.findFirstCompletelyVisibleItemPosition() == 0) View.INVISIBLE else View.VISIBLE
                    btnScrollRight.visibility =
                        if (layoutManager.findLastCompletelyVisibleItemPosition() == layoutManager.itemCount - 1) View.INVISIBLE else View.VISIBLE
                }

                else -> {
                    btnScrollLeft.visibility = View.VISIBLE
                    btnScrollRight.visibility = View.VISIBLE
                }
            }
        }

        /**
         * prepareEdit and startEdit run on the PresetList singleton before EqEditActivity is
         * launched; the given activity is both their argument and the intent's context.
         */
        fun openEqualizer(activity: Activity) {
            PresetList.getInstance().run {
                prepareEdit(activity)
                startEdit(activity)
            }
            activity.startActivity(
                Intent(
                    activity,
                    EqEditActivity::class.java
                )
            )
        }
    }
}
