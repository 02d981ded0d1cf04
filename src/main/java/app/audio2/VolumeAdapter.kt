/*
 * Shows one row per equalizer band value: a vertical seek bar, a text label and a themed progress
 * view. Each value is either divided by 100 and rounded, or taken as a whole step, depending on
 * AppSettings.isNewAndroid. It is then mapped onto a 0–1000 seek bar that spans -15 to +15. When
 * animate is set and previousValues differs at a position, the bar slides to its new progress over
 * 600 ms instead of jumping. The adapter also serves as its own ThemeProvider by delegating to
 * AppUtils, and it attaches a fresh seek bar listener to every row on each bind.
 */
package app.audio2

import android.animation.ValueAnimator
import android.content.Context
import android.graphics.BlurMaskFilter
import android.graphics.Color
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import app.ads.TouchListener
import app.booster.actions.SeekBarListener
import app.config.AppSettings
import kotlin.math.roundToInt
import app.theme.ThemeProvider
import app.util.AppUtils
import com.bumptech.glide.c_2
import seekbar.SeekBarBubble
import lanrilor.soundspeaker.louder.R

/**
 * Rows are as many as values holds, and labels is indexed by the same position, so the two lists
 * are expected to line up.
 */
class VolumeAdapter(
    private val activity: FragmentActivity,
    @JvmField var values: ArrayList<Number>?,
    @JvmField val labels: Array<Int>,
    @JvmField val listener: EqualizerGroup
) : RecyclerView.Adapter<RecyclerView.ViewHolder>(), ThemeProvider {

    /**
     * Read only during binding, so a change shows up only after the affected rows are rebound.
     */
    @JvmField var isEnabled: Boolean = false
    /**
     * When true, each bind compares previousValues with values at that position to decide whether
     * to animate.
     */
    @JvmField var animate: Boolean = false
    /**
     * Compared element by element with equals on boxed Numbers, so an Int and a Float of the same
     * size count as different.
     */
    @JvmField var previousValues: ArrayList<Number>? = null

    // The names its callers use.
    var enabled: Boolean
        get() = isEnabled
        set(value) { isEnabled = value }
    var pending: Boolean
        get() = animate
        set(value) { animate = value }
    var pendingAction: ArrayList<Number>?
        get() = previousValues
        set(value) { previousValues = value }

    /**
     * The seek bar spans minValue to minValue + valueRange, which is -15 to +15 in steps.
     */
    private val minValue: Short = -15
    private val valueRange: Float = 30f
    val maxProgress: Int = 1000
    /**
     * True on older platforms. There, values hold steps multiplied by 100.
     */
    val useFloatValues: Boolean = !AppSettings.isNewAndroid
    private val itemMargin: Float

    /**
     * For example, take a 1080 px screen where dp_70 resolves to 210 px, dp_32 to 96 px, dp_12 to
     * 36 px and dp_8 to 24 px. Then usable is 870, inset is 96 and total is 948. A quarter of that
     * is 237, so the margin is min(237, 24), which is 24 px.
     */
    init {
        val metrics = activity.resources.displayMetrics
        val perBand = activity.resources.getDimension(R.dimen.dp_70)
        val thirtyTwoDp = activity.resources.getDimension(R.dimen.dp_32)
        val widthPx = metrics.widthPixels.toFloat()
        val usable = widthPx - perBand
        val edgeInset = if (usable >= thirtyTwoDp) {
            activity.resources.getDimension(R.dimen.dp_32)
        } else {
            activity.resources.getDimension(R.dimen.dp_24)
        }
        val total = widthPx - edgeInset - activity.resources.getDimension(R.dimen.dp_12)
        itemMargin = minOf(total / 4, activity.resources.getDimension(R.dimen.dp_8))
    }

    /**
     * Inverse of the mapping in onBindViewHolder: index 0 gives -15, 500 gives 0 and 1000 gives
     * +15.
     */
    fun indexToValue(index: Int): Float {
        return index * valueRange / maxProgress + minValue
    }

    /**
     * Only the first row is type 0, so it alone gets no start margin and the gaps fall between
     * rows.
     */
    override fun getItemViewType(position: Int): Int {
        return if (position == 0) 0 else 1
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val row = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_volume, parent, false)
        val params = row.layoutParams as RecyclerView.LayoutParams
        if (viewType != 0) {
            params.marginStart = itemMargin.roundToInt()
        } else {
            params.marginStart = 0
        }
        // Every row gets the same fixed width, whatever the layout file declares.
        params.width = activity.resources.getDimensionPixelSize(R.dimen.dp_78)
        row.layoutParams = params
        return BandViewHolder(row, activity)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val band = holder as BandViewHolder
        // Keeps the holder out of the recycle pool, so a seek bar being driven by a running
        // animator is not rebound to another position.
        band.setIsRecyclable(false)
        val vals = values
        var progress = 0.0f
        val max = maxProgress
        // An out-of-range position or null values leaves progress at 0, which puts the bar at -15.
        if (vals != null && vals.size > position && position >= 0) {
            val steps: Int
            if (useFloatValues) {
                // Values are scaled by 100 here; round them to whole steps
                val raw = vals[position].toFloat() / 100.0f
                val abs = kotlin.math.abs(raw)
                var base = abs.toInt()
                val frac = (abs - base).toDouble()
                // Rounds the magnitude up above .5; at exactly .5 it rounds up only for negatives.
                // So 760 gives 8, 1250 gives 12 and -1250 gives -13.
                if (frac > 0.5 || (!(frac < 0.5) && !(raw >= 0.0f))) {
                    base += 1
                }
                steps = if (raw >= 0.0f) base else -base
            } else {
                steps = vals[position].toInt()
            }
            // progress = 1000 × (steps + 15) / 30. For example, step 0 gives 500, step 6 gives 700
            // and step 15 gives 1000. Steps outside ±15 give progress outside 0..max.
            progress = max * ((steps - minValue) / valueRange)
        }
        val seek = band.bandSeekBar
        seek.max = max
        if (animate) {
            val prev = previousValues
            // There is no earlier value to compare with at this position, so the bar jumps
            // straight to the new value.
            if (prev == null || prev.size <= position) {
                seek.progress = progress.toInt()
                band.progressView.setPercent(progress / max)
            } else if (values != null && values!!.size > position) {
                if (previousValues!![position] == values!![position]) {
                    seek.progress = progress.toInt()
                    band.progressView.setPercent(progress / max)
                } else {
                    // Starts from whatever the seek bar currently shows, not from the mapped
                    // previous value.
                    val anim = ValueAnimator.ofFloat(seek.progress.toFloat(), progress)
                    anim.duration = 600L
                    anim.addUpdateListener(SeekBarAnimationUpdater(band.progressView, this, seek))
                    anim.addListener(SeekBarAnimatorListener(band.progressView, progress, this, seek))
                    anim.start()
                }
            } else {
                seek.progress = progress.toInt()
                band.progressView.setPercent(progress / max)
            }
        } else {
            seek.progress = progress.toInt()
            band.progressView.setPercent(progress / max)
        }
        // labels holds string resource ids. A missing label leaves the text empty.
        if (labels.size > position && position >= 0) {
            band.valueText.setText(labels[position])
        } else {
            band.valueText.text = ""
        }
        val bgRes = if (isEnabled) 2130903560 else 2130903562
        val pv = band.progressView
        val ctx = activity
        // The attribute passed in depends on isEnabled, so the background changes with the enabled
        // state.
        AppUtils.setThemedBackground(this, pv, ctx, bgRes, R.drawable.btn_loop_close)
        val pvParams = pv.layoutParams as ConstraintLayout.LayoutParams
        pvParams.width = c_2.m(ctx, AppUtils.resolveThemeResource(this, ctx, 2130903563, R.dimen.dp_full_height_graph))
        pvParams.height = c_2.m(ctx, AppUtils.resolveThemeResource(this, ctx, 2130903556, R.dimen.dp_textView_sub_size))
        pv.layoutParams = pvParams
        band.presenter = SeekBarBubble(ctx)
        // Seek bar input, progress view state and the label's color attribute all follow isEnabled
        // together.
        if (isEnabled) {
            seek.isEnabled = true
            pv.setEnable(true)
            AppUtils.setThemedTextColor(this, band.valueText, ctx, 2130904041, R.color.purple)
        } else {
            seek.isEnabled = false
            pv.setEnable(false)
            AppUtils.setThemedTextColor(this, band.valueText, ctx, 2130903584, R.color.purple)
        }

        AppUtils.getCurrentThemeName(ctx)
        // Each theme branch below sets only some drawing fields. Resetting them all first means a
        // row keeps no style from an earlier bind under another theme.
        pv.offset = 0
        pv.bottomInset = 0
        pv.useBitmap = false
        val fillPaint = pv.fillPaint
        fillPaint.shader = null
        pv.strokePaint.shader = null
        pv.barWidth = c_2.m(ctx, R.dimen.progress_height)
        fillPaint.maskFilter = null

        // The first theme adds a solid blur glow, the default theme has the same look without the
        // glow, and the first cost theme sets only corner and gradient. The second and third cost
        // themes switch to bitmaps. Any other theme keeps the reset values with no shader.
        val themeName = AppUtils.getCurrentThemeName(ctx)
        val isFirst = themeName == pv.getThemeFree1()
        val reversed = pv.reversed
        if (isFirst) {
            pv.enabledColors = intArrayOf(Color.parseColor("#FF9A3C"), Color.parseColor("#FF4F6E"), Color.parseColor("#8F5BFF"))
            pv.disabledColors = intArrayOf(Color.parseColor("#5C5C66"), Color.parseColor("#4A4A52"), Color.parseColor("#38383F"))
            // reversed chooses a different dimension resource for the inset and offset.
            val marginDp3 = if (reversed) {
                ctx.resources.getDimensionPixelSize(2131099861)
            } else {
                c_2.m(ctx, R.dimen.dp_3)
            }
            pv.bottomInset = marginDp3
            pv.offset = marginDp3
            fillPaint.maskFilter = BlurMaskFilter(c_2.m(ctx, 2131099861).toFloat(), BlurMaskFilter.Blur.SOLID)
            pv.cornerRadius = c_2.m(ctx, R.dimen.dp_7)
            // The shader is built last in the branch, after the colors and insets are assigned.
            fillPaint.shader = pv.createGradientShader()
        } else if (themeName == pv.getThemeDefault()) {
            pv.enabledColors = intArrayOf(Color.parseColor("#FF9A3C"), Color.parseColor("#FF4F6E"), Color.parseColor("#8F5BFF"))
            pv.disabledColors = intArrayOf(Color.parseColor("#5C5C66"), Color.parseColor("#4A4A52"), Color.parseColor("#38383F"))
            val marginDp3b = if (reversed) {
                ctx.resources.getDimensionPixelSize(2131099861)
            } else {
                c_2.m(ctx, R.dimen.dp_3)
            }
            pv.bottomInset = marginDp3b
            pv.offset = marginDp3b
            pv.cornerRadius = c_2.m(ctx, R.dimen.dp_7)
            fillPaint.shader = pv.createGradientShader()
        } else if (themeName == pv.getThemeCost1()) {
            pv.enabledColors = intArrayOf(Color.parseColor("#FF9A3C"), Color.parseColor("#FF4F6E"), Color.parseColor("#8F5BFF"))
            pv.disabledColors = intArrayOf(Color.parseColor("#5C5C66"), Color.parseColor("#4A4A52"), Color.parseColor("#38383F"))
            pv.cornerRadius = c_2.m(ctx, R.dimen.dp_7)
            fillPaint.shader = pv.createGradientShader()
        } else if (themeName == pv.getThemeCost2() || themeName == pv.getThemeCost3()) {
            // Bitmap mode takes drawable ids and a bar width from theme resources instead of paint
            // shaders.
            pv.useBitmap = true
            pv.enabledResId = AppUtils.resolveThemeResource(pv, ctx, 2130903564, R.drawable.bg_left_sku)
            pv.disabledResId = AppUtils.resolveThemeResource(pv, ctx, 2130903565, R.drawable.bg_main_normal)
            pv.barWidth = c_2.m(ctx, AppUtils.resolveThemeResource(pv, ctx, 2130903563, R.dimen.max_timeline_thumb_size))
        }
        // Queues a redraw so the progress view picks up all the fields set above.
        pv.postInvalidate()

        // Listeners are replaced on every bind, so only the newest bind of this holder reacts to
        // input.
        seek.setOnSeekBarChangeListener(SeekBarListener(1, band, this))
        seek.setIsEnableTouchListener(TouchListener(this, 19))
    }

    override fun getItemCount(): Int {
        // Null values means the list shows no rows.
        val vals = values ?: return 0
        return vals.size
    }

    /**
     * Every ThemeProvider member forwards to AppUtils, passing this adapter where a provider is
     * needed.
     */
    override fun getDefaultThemeId(context: Context): Int = AppUtils.getThemeNameResource(context)
    override fun getThemeAttribute(context: Context, attr: Int): Int {
        return AppUtils.resolveThemeAttribute(this, context, attr)
    }
    override fun getThemeCost1(): String = AppUtils.getCostTheme1Key()
    override fun getThemeCost2(): String = AppUtils.getCostTheme2Key()
    override fun getThemeCost3(): String = AppUtils.getCostTheme3Key()
    override fun getThemeDefault(): String = AppUtils.getDefaultThemeKey()
    override fun getThemeFree1(): String = AppUtils.getFreeTheme1Key()
    override fun getSize(context: Context, defId: Int, alt2: Int): Int {
        return AppUtils.resolveThemeResource(this, context, defId, alt2)
    }

    override fun getCurrentTheme(context: Context): String = AppUtils.getCurrentThemeName(context)
}
