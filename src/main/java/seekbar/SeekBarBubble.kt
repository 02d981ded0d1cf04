/*
 * Shows a small floating view with a progress number beside a seek bar, drawn through the
 * WindowManager instead of inside the layout. The constructor sets the window parameters, reads
 * the status bar height, picks a theme-dependent vertical offset and inflates the view, leaving it
 * invisible. updatePosition acts only once anchorRect is filled and attached is true; it places
 * the view from the anchor and the progress, while showProgress sets the text. The ThemeProvider
 * overrides forward to AppUtils.
 */
package seekbar

import android.content.Context
import android.graphics.Rect
import android.os.Build
import android.view.LayoutInflater
import android.view.View
import android.view.WindowInsets
import android.view.WindowManager
import android.widget.SeekBar
import android.widget.TextView
import androidx.fragment.app.FragmentActivity as w_2
import app.theme.ThemeProvider
import app.util.AppUtils
import java.util.Locale

class SeekBarBubble(
    private val activity: w_2
) : ThemeProvider {
    val windowManager = activity.getSystemService(com.bumptech.glide.c_2.i(
        "",
        ""
    )) as WindowManager
    /**
     * Shared window parameters; updatePosition rewrites only x and y on each call.
     */
    val layoutParams = WindowManager.LayoutParams()
    @JvmField
    var adjustForStatusBar = true
    /**
     * Reference rectangle for placement: its centerX sets x, and its bottom and height set y.
     */
    val anchorRect = Rect()
    private val statusBarHeight: Int
    private var verticalOffset = 0
    var attached = false
    var rootView: View? = null
    private set
    private val progressText: TextView?

    init {
        // Gravity.TOP | Gravity.START
        layoutParams.gravity = 8388659
        layoutParams.width = -2
        layoutParams.height = -2
        layoutParams.format = -3
        layoutParams.flags = 524328
        layoutParams.type = 2
        // From API 30 the height comes from the maximum window metrics with visibility ignored, so
        // it counts even while the status bar is hidden.
        statusBarHeight = if (Build.VERSION.SDK_INT >= 30) {
            val windowInsets = windowManager.maximumWindowMetrics.windowInsets
            windowInsets.getInsetsIgnoringVisibility(WindowInsets.Type.statusBars()).top
        } else {
            AppUtils.getStatusBarHeight(activity)
        }
        com.bumptech.glide.c_2.i(
            "",
            ""
        )
        verticalOffset = 0
        val themeName = AppUtils.getCurrentThemeName(activity)
        // The default theme and the second cost theme share one offset, the first cost theme uses
        // another, and every other theme keeps 0. The dimension is negated, so the view moves up.
        if (themeName == AppUtils.getDefaultThemeKey()) {
            verticalOffset = -activity.resources.getDimensionPixelOffset(2131099800)
        } else if (themeName == AppUtils.getCostTheme2Key()) {
            verticalOffset = -activity.resources.getDimensionPixelOffset(2131099800)
        } else if (themeName == AppUtils.getCostTheme1Key()) {
            verticalOffset = -activity.resources.getDimensionPixelOffset(2131100024)
        }
        val view = LayoutInflater.from(activity).inflate(2131493107, null)
        val previous = this.rootView
        if (previous != null) {
            previous.visibility = View.INVISIBLE
            if (this.attached) {
                windowManager.removeViewImmediate(this.rootView)
                this.attached = false
            }
        }
        this.rootView = view
        // The view starts invisible; nothing in this class makes it visible.
        if (view.visibility == View.VISIBLE) {
            view.visibility = View.INVISIBLE
        }
        // May be null, in which case showProgress does nothing.
        progressText = view.findViewById(2131296996)
    }

    override fun getThemeValue(context: Context?, value: Int): Int {
        return AppUtils.resolveThemeResourceId(this, context!!, value)
    }

    override fun getThemeOffset(context: Context, offset: Int, defaultValue: Int): Int {
        return AppUtils.resolveThemeResource(this, context, offset, defaultValue)
    }

    override fun getThemeName(context: Context): String {
        return AppUtils.getCurrentThemeName(context)
    }

    override fun getThemeId(context: Context): Int {
        return AppUtils.getThemeNameResource(context)
    }

    /**
     * The keys are crossed: getThemeCost1 returns the default key, getThemeCost2 the first cost
     * theme, getThemeCost3 the second, and getThemeDefault the third.
     */
    override fun getThemeCost1(): String {
        return AppUtils.getDefaultThemeKey()
    }

    override fun getThemeCost2(): String {
        return AppUtils.getCostTheme1Key()
    }

    override fun getThemeCost3(): String {
        return AppUtils.getCostTheme2Key()
    }

    override fun getThemeDefault(): String {
        return AppUtils.getCostTheme3Key()
    }

    override fun getThemeFree1(): String {
        return AppUtils.getFreeTheme1Key()
    }

    /**
     * Positive values go through a locale-aware format string; zero and negative values show as
     * the bare number, e.g. -3 as "-3".
     */
    fun showProgress(progress: Int) {
        val textView = this.progressText ?: return
        if (progress > 0) {
            val format = String.format(
                Locale.getDefault(),
                com.bumptech.glide.c_2.i(
                    "",
                    ""
                ),
                progress
            )

            textView.text = format
        } else {

            textView.text = progress.toString()
        }
    }

    /**
     * Does nothing until attached is true and the view has a measured size. x centers the view on
     * the anchor: centerX 540 and width 100 give 490. y climbs from the anchor's bottom in
     * proportion to progress/max: bottom 1000, height 800, max 100, progress 25, thumbOffset 20,
     * view height 60 and 12 px for 6 dp give 1000 - 200 - 10 - 60 + 12 = 742, before
     * verticalOffset and the status bar adjustment.
     */
    fun updatePosition(seekBar: SeekBar, progress: Int, viewWidth: Int, viewHeight: Int) {
        if (this.attached && viewWidth > 0 && viewHeight > 0) {
            val layoutParams = this.layoutParams
            layoutParams.x =
                (this.anchorRect.centerX().toFloat() - viewWidth.toFloat() / 2.0f).toInt()
            val view = this.rootView!!
            var dp6 =
                (0.5f + (6.0f * view.context.resources.displayMetrics.density).toDouble()).toInt()
            var progressY =
                (((this.anchorRect.bottom.toFloat() - (this.anchorRect.height()
                    .toFloat() / seekBar.max.toFloat()) * progress.toFloat() - seekBar.thumbOffset.toFloat() / 2.0f) - viewHeight.toFloat()) + dp6.toFloat()).toInt() + this.verticalOffset
            if (this.adjustForStatusBar) {
                com.bumptech.glide.c_2.i(
                    "",
                    ""
                )
                com.bumptech.glide.c_2.i(
                    "",
                    ""
                )
                progressY -= this.statusBarHeight
            }
            layoutParams.y = progressY
            this.windowManager.updateViewLayout(view, layoutParams)
        }
    }
}
