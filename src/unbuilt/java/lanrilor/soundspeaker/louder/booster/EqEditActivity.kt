/*
 * Shows the saved equalizer entries as a list the user can reorder or edit, built from the shared
 * EqDataManager. initData must run before initView, because initView reads the lateinit manager
 * and adapter that initData sets. The activity registers itself with the manager through the
 * adapter listener and touch callback, and onDestroy removes and detaches it again.
 */
package lanrilor.soundspeaker.louder.booster

import android.content.Context
import android.os.Bundle
import androidx.appcompat.widget.AppCompatImageView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import c8.AnalyticsHelper
import com.bumptech.glide.e_2
import ed.EventTracker
import gd.BaseThemeActivity
import gd.LoadingDialog
import id.EqAdapterListener
import id.EqDataManager
import id.EqEditAdapter
import id.EqTouchCallback
import ne.ThemeProvider
import ob.BackClickListener
import p5.AppHolder
import va.logEvent
import lanrilor.soundspeaker.louder.R
import wd.ThemeManager
import wd.ThemeType

class EqEditActivity : BaseThemeActivity(), ThemeProvider {
    /**
     * Set in initData. Reading it earlier, including in onDestroy if initData never ran, throws
     * UninitializedPropertyAccessException.
     */
    lateinit var eqDataMg: EqDataManager
    lateinit var eqEditAdapter: EqEditAdapter
    /**
     * When true, onDestroy logs one more EQ_Edit event and clears the flag, so that event is sent
     * at most once.
     */
    var analyticsPending = false

    override fun getThemeName(context: Context) = e_2.z(context)

    override fun getThemeResId(context: Context): Int = e_2.y(context)

    override fun getThemeDefault() = e_2.w()

    override fun getThemeFree1() = e_2.x()

    override fun getThemeCost1() = e_2.t()

    override fun getThemeCost2() = e_2.u()

    override fun getThemeCost3() = e_2.v()

    override fun getThemeAttr(context: Context, id: Int): Int = e_2.r(this, context, id)

    override fun getThemeColorRes(context: Context, defTh: Int, defDark: Int): Int {
        return e_2.i(this, context, defTh, defDark)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // The theme is applied before super.onCreate so that views inflated during creation
        // already use it.
        setTheme(e_2.y(this))
        super.onCreate(savedInstanceState)
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_eq_edit
    }

    override fun getToolbarId(): Int {
        return R.id.cl_toolbar
    }

    override fun onDestroy() {
        if (analyticsPending) {
            analyticsPending = false
            val event = AnalyticsHelper.build("", "")
            AppHolder.application?.let { app ->
                EventTracker.attach(app)
                app.logEvent("EQ_Edit", "action", event)
            }
        }
        // The dialog is dismissed so that its window does not outlive the activity.
        loadingDialog?.dismiss()
        // All three calls take this activity out of the manager, so the manager keeps no reference
        // to it after destruction.
        eqDataMg.removeListener(this)
        eqDataMg.removeEditListener(this)
        eqDataMg.detach(this)
        super.onDestroy()
    }

    var loadingDialog: LoadingDialog? = null

    override fun initData() {
        val event = AnalyticsHelper.build("", "")
        AppHolder.application?.let { app ->
            EventTracker.attach(app)
            app.logEvent("EQ_Edit", "action", event)
        }

        eqDataMg = EqDataManager.invoke()
        val mIsOnlyEarPhone = eqDataMg.getEqList(this)
        val mDefaultPosition = eqDataMg.selectedPosition
        // The alternate theme gets alternateBarImages; every other theme index falls through to
        // defaultBarImages.
        val mBarImages = if (ThemeManager.getInstance(this).getThemeIndex() == ThemeType.ALTERNATE.ordinal)
            EqDataManager.alternateBarImages
        else
            EqDataManager.defaultBarImages
        val mListener = EqAdapterListener(this)

        eqEditAdapter = EqEditAdapter(
            this,
            mIsOnlyEarPhone,
            mDefaultPosition,
            mBarImages,
            mListener
        )
    }

    override fun initView() {
        eqEditRecyclerView = findViewById(R.id.eq_edit_rv)
        eqEditRecyclerView.layoutManager = LinearLayoutManager(this)
        eqEditRecyclerView.adapter = eqEditAdapter
        // The second call repeats the scroll with offset 0, so the selected row sits at the top
        // edge. For example, with selectedPosition 7, row 7 is pinned to the top instead of just
        // scrolled into view.
        eqEditRecyclerView.scrollToPosition(eqDataMg.selectedPosition)
        (eqEditRecyclerView.layoutManager as LinearLayoutManager)
            .scrollToPositionWithOffset(eqDataMg.selectedPosition, DEFAULT_POSITION)
        // After this call, drag and swipe gestures on the list are handled by EqTouchCallback.
        itemTouchHelper.attachToRecyclerView(eqEditRecyclerView)

        findViewById<AppCompatImageView>(R.id.iv_back)?.let {
            e_2.j(it, BackClickListener(this, 5))
        }

        window.navigationBarColor = ContextCompat.getColor(
            this,
            e_2.i(this, this, R.attr.theme_bg, R.color.colorPrimary)
        )

    }

    /**
     * The helper is built when the activity is constructed, but it only acts after initView
     * attaches it to the list.
     */
    val itemTouchHelper: ItemTouchHelper = ItemTouchHelper(EqTouchCallback(this))
    lateinit var eqEditRecyclerView: RecyclerView

    // Selected position, or NO_POSITION while the selection is not active
    val currentPosition: Int
        get() = if (eqDataMg.isEnabled) {
            eqDataMg.selectedPosition
        } else {
            RecyclerView.NO_POSITION
        }

    companion object {
        /**
         * This is the pixel offset for scrollToPositionWithOffset. A value of 0 aligns the
         * selected row with the top of the list.
         */
        const val DEFAULT_POSITION = 0
    }
}
