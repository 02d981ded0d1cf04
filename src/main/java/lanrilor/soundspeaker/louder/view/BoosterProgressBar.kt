/*
 * Draws a circular booster gauge whose progress arc changes shape, size and colouring with the app
 * theme returned by AppParentUtils. applyTheme reads the theme name and sets the shared start and
 * end angles in the companion object, along with radii, stroke widths, colours and shaders, and it
 * records a themeIndex. onDraw branches on that index to draw one gradient stroke arc, a pair of
 * concentric arcs, or a filled wedge. The progress setter turns a 0-100 value into sweep angles,
 * and setEnable rebuilds gradients or reloads bitmap shaders through Glide. Bitmap shaders arrive
 * later through a ShaderCallback, and onDraw skips any branch whose paint still has no shader.
 */
package lanrilor.soundspeaker.louder.view

import android.content.Context
import android.graphics.BlurMaskFilter
import android.graphics.Canvas
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.Path
import android.graphics.RectF
import android.graphics.SweepGradient
import android.support.v4.media.session.p_2
import android.util.AttributeSet
import android.view.View
import androidx.core.graphics.toColorInt
import callback.Callback
import com.bumptech.glide.Glide
import com.bumptech.glide.c_2
import helper.AppParentUtils
import seekbar.BitmapTarget
import seekbar.ShaderCallback
import app.logging.StyleableAttrs
import app.theme.ThemeProvider
import util.AppUtils

/**
 * Theme name and resource lookups required by ThemeProvider are all delegated to AppParentUtils,
 * passing this view where the helper needs it.
 */
class BoosterProgressBar : View, ThemeProvider {
    /**
     * Sweep angles in degrees, derived from progress: currentSweep drives the main arc, innerSweep
     * the non-compact inner arc of theme 0, and outerSweep the wedge of theme 3.
     */
    private var currentSweep = 0f
    private var sweepAngle = 0f
    private var innerSweep = 0f

    /**
     * Half the side of the square the arc is drawn in; onDraw centres that square on width/2 in
     * both axes.
     */
    private var radius = 0f
    /**
     * Selects the drawing branch in onDraw and setEnable: 0 for the default and free theme, 1 and
     * 2 for the two gradient-arc themes, 3 for the bitmap wedge theme.
     */
    private var themeIndex = 0
    /**
     * Changed only through setEnable and passed to loadBitmapShader as the lit flag;
     * createGradient reads it to pick disabledColors.
     */
    private var enabled = false
    private var outerSweep = 0f
    private var innerRadius = 0f
    private var colors = intArrayOf(
        "#FF3094".toColorInt(),
        "#FB40FF".toColorInt(),
        "#5ECFFF".toColorInt()
    )

    /**
     * Used by createGradient only when the view is compact and not enabled; otherwise colors is
     * used.
     */
    private var disabledColors = intArrayOf(
        "#FF3094".toColorInt(),
        "#FB40FF".toColorInt(),
        "#5ECFFF".toColorInt()
    )

    /**
     * Reused and overwritten on every onDraw call for both the outer and inner arc bounds.
     */
    private val arcRect = RectF()
    val innerPaint = Paint()
    private val progressPaint = Paint()
    val fillPaint = Paint()

    /**
     * Rebuilt on each draw with the current arc before it is stroked.
     */
    private val arcPath = Path()
    private val strokePath = Path()
    /**
     * Added to the companion start angle x to get the arc's start; Android angles run clockwise
     * from 3 o'clock, so 90 + 45 = 135 starts the arc at the lower left, and a 270 degree sweep
     * ends at 405, the lower right.
     */
    private var rotationOffset = 90.0f

    private val isCompact: Boolean
    /**
     * Stores the value only; no redraw is requested, and onDraw does not read it.
     */
    var degree = 0f
        set(value) {
            if (value == field) return
            field = value
        }

    /**
     * Takes a 0-100 value and keeps it as a fraction; for example, progress 50 under the default
     * theme (x 47, y 313) gives currentSweep 0.5 * 266 = 133, innerSweep 0.5 * 270 = 135 and
     * outerSweep 0.5 * 268 = 134.
     */
    var progress = 0f
    set(value:Float) {
        field = value / 100.0f
        // Reads x and y at the moment of setting, so a later applyTheme that changes them does not
        // rescale the sweeps until progress is set again.
        currentSweep = field * (BoosterProgressBar.y - BoosterProgressBar.x)
        innerSweep = field * (BoosterProgressBar.y - BoosterProgressBar.x + 4)
        outerSweep = field * (BoosterProgressBar.y - BoosterProgressBar.x + 2)
        // postInvalidate allows the setter to be called off the UI thread.
        postInvalidate()

    }
    private val isThick: Boolean
    private val isRtl: Boolean

    private val context: Context

    /**
     * Reads the compact and thick flags from the styled attributes, sets up the three paints, then
     * calls applyTheme, so the flags and the isRtl value must be in place before any theme is
     * applied.
     */
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs, 0) {
        val typedArray = getContext().obtainStyledAttributes(attrs, StyleableAttrs.attrs, 0, 0)
        this.isCompact = typedArray.getBoolean(3, false)
        this.isThick = typedArray.getBoolean(1, false)
        typedArray.getBoolean(7, false)
        typedArray.getBoolean(2, false)
        typedArray.recycle()
        this.context = context
        this.degree = 0f
        this.isRtl = AppUtils.isRtlLayout(context)
        currentSweep = 0f
        this.progressPaint.setAntiAlias(true)
        progressPaint.setDither(true)
        progressPaint.setFilterBitmap(true)
        progressPaint.setStrokeCap(Paint.Cap.ROUND)
        progressPaint.setStyle(Paint.Style.STROKE)
        this.innerPaint.setAntiAlias(true)
        this.innerPaint.setDither(true)
        this.innerPaint.setFilterBitmap(true)
        this.innerPaint.setStrokeCap(Paint.Cap.ROUND)
        this.innerPaint.setStyle(Paint.Style.STROKE)
        this.fillPaint.setAntiAlias(true)
        this.fillPaint.setDither(true)
        this.fillPaint.setFilterBitmap(true)
        this.fillPaint.setStrokeCap(Paint.Cap.SQUARE)
        this.fillPaint.setStyle(Paint.Style.FILL_AND_STROKE)
        // The paints must already be configured here, because applyTheme builds a gradient and may
        // start a bitmap load that fills them in.
        applyTheme(context)
    }

    /**
     * Resets angles, offsets and shaders, then picks one theme branch by comparing the current
     * theme name with each theme key; every branch sets radius and stroke widths from dimension
     * resources, adjusted by the compact and thick flags.
     */
    fun applyTheme(context: Context) {

        currentThemeName(context)
        this.sweepAngle = 90.0f

        // Defaults restored before branching; the getThemeCost2 branch sets no angles or offset of
        // its own, so it keeps 45, 315 and 90.
        BoosterProgressBar.x = 45f
        BoosterProgressBar.y = 315f
        themeIndex = 0
        rotationOffset = 90f
        // All shaders are cleared first, so if the name matches no branch, themeIndex stays 0 with
        // no shaders and onDraw draws nothing.
        progressPaint.setShader(null)
        progressPaint.setMaskFilter(null)
        fillPaint.setShader(null)
        innerPaint.setShader(null)
        innerPaint.setMaskFilter(null)
        val themeName = currentThemeName(context)
        val isThemeDefault = themeName.equals(this.getThemeDefault())
        val thickOverride = this.isThick
        val compactOverride = this.isCompact

        // The getThemeDefault and getThemeFree1 themes share geometry (arc from 47 to 313 degrees)
        // and differ only in their colour sets.
        if (isThemeDefault || themeName.equals(this.getThemeFree1())) {
            this.themeIndex = 0
            BoosterProgressBar.x = 47f
            BoosterProgressBar.y = 313f
            if (compactOverride) {
                this.radius = c_2.m(context, 2131099950) + (c_2.m(context, 2131099799) * 0.1f)
                progressPaint.setStrokeWidth(c_2.m(context, 2131099945).toFloat())
                this.innerRadius = context.getResources()
                    .getDimensionPixelSize(2131099984).toFloat()
                innerPaint.setStrokeWidth(
                    context.getResources().getDimensionPixelSize(2131100035)
                        .toFloat()
                )
            } else {
                // The thick variant adds a solid blur to the inner arc, using a dimension as the
                // blur radius.
                if (thickOverride) {
                    this.radius = c_2.m(context, 2131100017).toFloat()
                    progressPaint.setStrokeWidth((c_2.m(
                        context,
                        2131100024
                    ) - (c_2.m(context, 2131099799) * 0.5f)))
                    this.innerRadius =
                        context.getResources().getDimensionPixelSize(2131100043)
                            .toFloat()
                    innerPaint.setStrokeWidth(
                        context.getResources()
                            .getDimensionPixelSize(2131099862).toFloat()
                    )
                    innerPaint.setMaskFilter(
                        BlurMaskFilter(
                            c_2.m(context, 2131099989).toFloat(),
                            BlurMaskFilter.Blur.SOLID
                        )
                    )
                } else {
                    this.radius = (c_2.m(context, 2131100000) - (c_2.m(
                        context, 2131099799
                    ) * 0.5f))
                    progressPaint.setStrokeWidth(
                        c_2.m(context, 2131099989).toFloat()
                    )
                    this.innerRadius =
                        context.getResources().getDimensionPixelSize(2131100031).toFloat()
                    innerPaint.setStrokeWidth(
                        context.getResources().getDimensionPixelSize(2131099800)
                            .toFloat()
                    )
                }
            }
            if (currentThemeName(context).equals(this.getThemeDefault())) {
                colors = intArrayOf(
                    "#5ECFFF".toColorInt(),
                    "#FB40FF".toColorInt(),
                    "#FF3094".toColorInt()
                )

                disabledColors = intArrayOf(
                    "#1F3640".toColorInt(),
                    "#372040".toColorInt(),
                    "#40162C".toColorInt()
                )

            }
                else {
                colors = intArrayOf(
                    "#EBFF00".toColorInt(),
                    "#00FFFF".toColorInt(),
                    "#00D1FF".toColorInt()
                )

                disabledColors = intArrayOf(
                    "#343711".toColorInt(),
                    "#113637".toColorInt(),
                    "#113237".toColorInt()
                )

            }
            // The outer arc gets its gradient at once, while the inner paint's shader comes later
            // from the bitmap load with callback code 0.
            progressPaint.setShader(this.createGradient())
            loadBitmapShader(enabled, ShaderCallback(this, 0))
        }
        else if (themeName.equals(this.getThemeCost1())) {
            this.themeIndex = 1
            BoosterProgressBar.x = 43f
            BoosterProgressBar.y = 317.5f
            rotationOffset = 89f
            if (compactOverride) {
                this.radius =
                    c_2.m(context, 2131099978) + (c_2.m(context, 2131099799) * 0.6f)
                progressPaint.setStrokeWidth(
                    context.getResources().getDimensionPixelSize(2131099945).toFloat()
                )
                progressPaint.setMaskFilter(
                    BlurMaskFilter(
                        c_2.m(context, 2131099861).toFloat(),
                        BlurMaskFilter.Blur.SOLID
                    )
                )
            } else {
                // Thick adds half of one dimension to a larger base radius; otherwise a fixed
                // dimension is used.
                var newRadius = if (thickOverride) {
                    context.getResources()
                            .getDimensionPixelSize(2131100037).toFloat() + ((c_2.m(
                        context,
                        2131099799
                    )) * 0.5f)
                }
                else {
                    context.getResources().getDimensionPixelSize(2131100031).toFloat()
                }
                progressPaint.setStrokeWidth(
                    context.getResources()
                        .getDimensionPixelSize(2131100024).toFloat()
                )
                progressPaint.setMaskFilter(
                    BlurMaskFilter(
                        c_2.m(context, 2131099945).toFloat(),
                        BlurMaskFilter.Blur.SOLID
                    )
                )
                this.radius = newRadius
            }
            colors = intArrayOf(
                "#FFFFFF".toColorInt(),
                "#00FFD5".toColorInt(),
                "#00FFD5".toColorInt(),
                "#016AFF".toColorInt(),
                "#F306BC".toColorInt(),
                "#F306BC".toColorInt()
            )

            disabledColors = intArrayOf(
                "#545A59".toColorInt(),
                "#0E5A4E".toColorInt(),
                "#0E5A4E".toColorInt(),
                "#0E2D5A".toColorInt(),
                "#501248".toColorInt(),
                "#570F46".toColorInt()
            )

            progressPaint.setShader(this.createGradient())
        }
        else if (themeName.equals(this.getThemeCost2())) {
            this.themeIndex = 2
            if (compactOverride) {
                this.radius = c_2.m(context, 2131099978).toFloat()
                progressPaint.setStrokeWidth(
                    context.getResources().getDimensionPixelSize(2131099945).toFloat()
                )
                progressPaint.setMaskFilter(
                    BlurMaskFilter(
                        c_2.m(context, 2131099861).toFloat(),
                        BlurMaskFilter.Blur.SOLID
                    )
                )
            } else {
                val bigRadius = context.getResources().getDimensionPixelSize(2131100038)
                    .toFloat() + ((c_2.m(context, 2131099799)) * 0.5f)
                progressPaint.setStrokeWidth(
                    context.getResources()
                        .getDimensionPixelSize(2131100024).toFloat()
                )
                progressPaint.setMaskFilter(
                    BlurMaskFilter(
                        c_2.m(context, 2131099945).toFloat(),
                        BlurMaskFilter.Blur.SOLID
                    )
                )
                this.radius = bigRadius
            }
            colors = intArrayOf(
                "#FFF06D".toColorInt(),
                "#FFC300".toColorInt(),
                "#FFB000".toColorInt(),
                "#FF3B01".toColorInt()
            )

            disabledColors = intArrayOf(
                "#4F4A28".toColorInt(),
                "#4F3F0F".toColorInt(),
                "#4F380F".toColorInt(),
                "#4F210F".toColorInt()
            )

            progressPaint.setShader(this.createGradient())
        }
        else if (themeName.equals(this.getThemeCost3())) {
            this.themeIndex = 3
            BoosterProgressBar.x = 45f
            BoosterProgressBar.y = 315f
            rotationOffset = 89f
            if (compactOverride) {
                this.radius = c_2.m(context, 2131099996).toFloat()
                fillPaint.setStrokeWidth(
                    context.getResources()
                            .getDimensionPixelSize(2131099799).toFloat()
                )
            } else {
                val bigRadius = context.getResources()
                    .getDimensionPixelSize(2131099802).toFloat() +
                        ((c_2.m(context, 2131099799)) * 0.5f)
                fillPaint.setStrokeWidth(
                    context.getResources()
                        .getDimensionPixelSize(2131099799).toFloat()
                )
                this.radius = bigRadius
            }
            loadBitmapShader(enabled, ShaderCallback(this, 1))
        }
        // invalidate is used rather than postInvalidate, so applyTheme is expected to run on the
        // UI thread.
        invalidate()
    }

    override fun currentThemeName(context: Context): String {
        return AppParentUtils.getCurrentThemeName(context)
    }

    /**
     * Chooses a square bitmap size and a drawable id through resolveThemeResource, each from an
     * attribute id with a fallback resource id, then has Glide decode the bitmap into a
     * BitmapTarget that reports to floatCallback.
     */
    fun loadBitmapShader(islit: Boolean, floatCallback: Callback) {
        try {
            var bitmapSize: Int
            var resId: Int
            // Compact views pick the drawable by the lit flag; non-compact views use one drawable
            // and choose only the size attribute by c_2.S.
            if (this.isCompact) {
                bitmapSize = c_2.m(
                    this.context,
                    resolveThemeResource(
                        this.context,
                        2130903606,
                        2131099819
                    )
                )
                if (islit) {
                    resId = resolveThemeResource(
                        this.context,
                        2130903605,
                        2131165471
                    )
                } else {
                    resId = resolveThemeResource(
                        this.context,
                        2130903604,
                        2131165468
                    )
                }
            } else {
                bitmapSize = c_2.m(
                    this.context,
                    resolveThemeResource(
                        this.context,
                        if (c_2.S(this.context)) 2130904705 else 2130904704,
                        2131099872
                    )
                )
                resId = resolveThemeResource(
                    this.context,
                    2130904726,
                    2131166347
                )
            }
            resId.toString()
            // The load is asynchronous, so the shader is not set when this method returns.
            Glide.with(this.context).asBitmap().load(resId).override(bitmapSize, bitmapSize).into(
                BitmapTarget(
                    floatCallback,
                    islit,
                    this
                )
            )
        } catch (e: Exception) {
            // On any exception the failure is logged and the callback gets null, so callers always
            // receive one callback result.
            p_2.E("getBitmapShaderError", e)
            floatCallback.invoke(null)
        }
    }

    /**
     * Builds a sweep gradient whose colour stops are spread evenly over the arc's angular range
     * and centred on the view.
     */
    fun createGradient(): SweepGradient {
        var colArray = colors
        // Disabled colours apply only to compact views; a non-compact disabled view keeps the full
        // colours.
        if (!this.enabled && this.isCompact) {
            colArray = this.disabledColors
        }
        // Before layout, width is 0, so a themed dimension stands in for it; the gradient is not
        // rebuilt when the size changes later.
        val width = if (this.width == 0) {
            if (this.isCompact) {
                c_2.m(
                    this.context,
                    resolveThemeResource(
                        this.context,
                        2130903606,
                        2131099819
                    )
                )
            } else {
                c_2.m(
                    this.context,
                    resolveThemeResource(
                        this.context,
                        2130904704,
                        2131099855
                    )
                )
            }
        } else {
            this.width
        }
        val centre = (width.toFloat()) / 2.0f
        // With sweepAngle 90 the stops run from 45/360 = 0.125 to 315/360 = 0.875; for three
        // colours the step is 0.75 / 2 = 0.375, giving 0.125, 0.5 and 0.875.
        val sweep = sweepAngle / 2.0f / 360.0f / 1.0f
        val step = ((360.0f - sweepAngle / 2.0f) / 360.0f / 1.0f - sweep) / ((colArray.count() - 1))
        val pos = FloatArray((colArray.count()))
        for (i in pos.indices) {
            pos[i] = (step * i) + sweep
        }
        val sweepGradient = SweepGradient(centre, centre, colArray, pos)
        val m = Matrix()
        // The gradient's zero angle is turned from 3 o'clock to 6 o'clock, so stop 0.125 sits at
        // 135 degrees, close to where the arc starts.
        m.postRotate(90.0f, centre, centre)
        sweepGradient.setLocalMatrix(m)
        return sweepGradient
    }

    override fun resolveThemeResourceId(context: Context, resId: Int): Int {
        return AppParentUtils.resolveThemeResourceId(this, context, resId)
    }

    /**
     * Each theme key getter supplies the key that applyTheme compares against the current theme
     * name.
     */
    override fun getThemeCost1(): String = AppParentUtils.getDefaultThemeKey()
    override fun getThemeCost2(): String = AppParentUtils.getCostTheme1Key()
    override fun getThemeCost3(): String = AppParentUtils.getCostTheme2Key()
    override fun getThemeDefault(): String = AppParentUtils.getCostTheme3Key()
    override fun getThemeFree1(): String = AppParentUtils.getFreeTheme1Key()

    override fun resolveThemeResource(context: Context, attrId: Int, resId: Int): Int {
        return AppParentUtils.resolveThemeResource(this, context, attrId, resId)
    }

    override fun getThemeNameResource(context: Context): Int{
        return AppParentUtils.getThemeNameResource(context)
    }

    /**
     * Draws only the shape for the current themeIndex and skips drawing when the needed paint has
     * no shader yet; in right-to-left layouts the canvas is mirrored horizontally about the view
     * centre.
     */
    override fun onDraw(canvas: Canvas) {
        val index = this.themeIndex
        val outline = this.strokePath
        val arc = this.arcPath
        val paint = this.progressPaint
        val rtl = this.isRtl
        val rect = this.arcRect
        if (index != 0) {
            // Themes 1 and 2 stroke a single arc from rotationOffset + x over currentSweep with
            // the gradient paint.
            if (index == 1 || index == 2) {
                canvas.save()
                if (paint.getShader() != null) {
                    val center = getWidth() / 2.0f
                    val arcRadius = this.radius
                    val start = center - arcRadius
                    val end = center + arcRadius
                    rect.set(start, start, end, end)
                    if (rtl) {
                        canvas.scale(-1.0f, 1.0f, getWidth() / 2.0f, getHeight() / 2.0f)
                    }
                    arc.reset()
                    arc.addArc(rect, this.rotationOffset + BoosterProgressBar.x, this.currentSweep)
                    paint.setStyle(Paint.Style.STROKE)
                    paint.getFillPath(arc, outline)
                    outline.close()
                    canvas.drawPath(arc, paint)
                    canvas.restore()
                }
            } else if (index == 3) {
                val wedgePaint = this.fillPaint
                if (wedgePaint.getShader() != null) {
                    canvas.save()
                    val center = getWidth() / 2.0f
                    val arcRadius = this.radius
                    val start = center - arcRadius
                    val end = arcRadius + center
                    rect.set(start, start, end, end)
                    if (rtl) {
                        canvas.scale(-1.0f, 1.0f, getWidth() / 2.0f, getHeight() / 2.0f)
                    }
                    if (this.currentSweep != 0.0f) {

                        canvas.drawArc(
                            rect,
                            this.rotationOffset + BoosterProgressBar.x,
                            outerSweep,
                            true,
                            wedgePaint
                        )
                    }
                    canvas.restore()
                }
            }
        } else {
            canvas.save()
            val innerPaint = this.innerPaint
            if (paint.getShader() != null && innerPaint.getShader() != null) {
                val center = getWidth() / 2.0f
                val arcRadius = this.radius
                val start = center - arcRadius
                val end = arcRadius + center
                rect.set(start, start, end, end)
                if (rtl) {
                    canvas.scale(-1.0f, 1.0f, getWidth() / 2.0f, getHeight() / 2.0f)
                }
                arc.reset()
                // The start here is fixed at x + 90 instead of using rotationOffset.
                arc.addArc(rect, BoosterProgressBar.x + 90f, this.currentSweep)
                paint.setStyle(Paint.Style.STROKE)
                paint.getFillPath(arc, outline)
                outline.close()
                canvas.drawPath(arc, paint)
                val innerArcRadius = this.innerRadius
                val innerStart = center - innerArcRadius
                val innerEnd = center + innerArcRadius
                rect.set(innerStart, innerStart, innerEnd, innerEnd)
                arc.reset()
                // Compact views reuse currentSweep for the inner arc; others use innerSweep, whose
                // range is 4 degrees wider, so it can pass the outer arc's end by up to 2 degrees.
                arc.addArc(
                    rect,
                    BoosterProgressBar.x + 88f,
                    if (this.isCompact) this.currentSweep else this.innerSweep
                )
                innerPaint.getFillPath(arc, outline)
                outline.close()
                canvas.drawPath(arc, innerPaint)
                canvas.restore()
            }
        }
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
    }

    /**
     * Does nothing but redraw if the state is unchanged; otherwise rebuilds what depends on
     * enabled for the current theme.
     */
    fun setEnable(enable: Boolean) {
        if (this.enabled != enable) {
            this.enabled = enable
            val index = this.themeIndex
            val paint = this.progressPaint
            if (index != 0) {
                if (index == 1 || index == 2) {
                    paint.setShader(this.createGradient())
                } else if (index == 3) {
                    // The wedge shader is dropped first, so theme 3 draws nothing until the new
                    // bitmap arrives through callback code 3.
                    this.fillPaint.setShader(null)
                    loadBitmapShader(enabled,ShaderCallback(this, 3))
                }
            } else {
                paint.setShader(this.createGradient())
                // Clearing the inner shader hides the whole theme 0 drawing until callback code 2
                // supplies a new one, because onDraw needs both shaders.
                this.innerPaint.setShader(null)
                loadBitmapShader(this.enabled,ShaderCallback(this, 2))
            }
        }
        postInvalidate()
    }

    /**
     * applyTheme writes these from any instance, so the last themed instance sets the angles every
     * instance draws with and the progress setter scales by.
     */
    companion object {
        // start and end angles of the progress arc, shared by all instances
        @JvmField
        var x = 45.0f

        @JvmField
        var y = 315.0f
    }
}
