/*
 * Draws a theme-dependent level meter. loadBitmaps picks sizes and images from the current theme,
 * then either queues Glide loads into SpectrumShaderTarget or builds a vertical LinearGradient.
 * onDraw paints those shaders into primaryRect and secondaryRect. The themeEnabled flag set by
 * loadBitmaps decides which of onDraw's two drawing paths runs, so loadBitmaps must run before the
 * first draw, which is why the constructor calls it. setMusicSpectrum stores the fraction of the
 * height to light, setEnable can force it to zero, and both trigger a redraw.
 */
package lanrilor.soundspeaker.louder.view

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapShader
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.LinearGradient
import android.graphics.Paint
import android.graphics.RectF
import android.graphics.Shader
import android.util.AttributeSet
import android.view.View
import app.logging.StyleableAttrs
import app.theme.ThemeProvider
import app.util.AppUtils
import com.bumptech.glide.Glide
import com.bumptech.glide.c_2
import seekbar.SpectrumShaderTarget

class BoosterSpectrum : View, ThemeProvider {
    /**
     * loadBitmaps rebuilds both rects at the full meter size. onDraw then rewrites secondaryRect
     * on every frame to cover just the lit part, so treat it as per-frame scratch state rather
     * than layout.
     */
    var primaryRect: RectF? = null
    var secondaryRect: RectF? = null
    /**
     * Set from AppUtils.isPremiumTheme in loadBitmaps. True sends onDraw down the bitmap-shader
     * path, false down the gradient path.
     */
    var themeEnabled = false
    /**
     * Fraction of the meter height that is lit, where 1 lights all of it. A value of 0 makes both
     * drawing paths skip the lit part.
     */
    var spectrumLevel = 0f
    /**
     * loadBitmaps clears all three shaders while new images load, and onDraw checks each one for
     * null before using it.
     */
    var primaryShader: BitmapShader? = null
    var secondaryShader: BitmapShader? = null
    var overlayShader: BitmapShader? = null
    /**
     * True only when the current theme name equals getThemeCost1(). In that case the premium path
     * shears the drawing.
     */
    var skewed: Boolean = false
    val gradientPaint = Paint()
    val fillPaint = Paint()
    /**
     * When false, onDraw flips the drawing horizontally about the canvas center and shifts it by
     * -offsetX instead of +offsetX.
     */
    var mirrored = true
    /**
     * primaryMode and compact together choose which theme attributes and fallback resources
     * loadBitmaps resolves for the sizes and images.
     */
    var primaryMode = true
    var spectrumEnabled = true
    val overlayPaint = Paint()
    val compact: Boolean
    var viewWidth = 0
    var viewHeight = 0
    var offsetX = 0
    /**
     * Used only on the non-premium path, where the lit bar stops this many pixels above the
     * meter's bottom.
     */
    var bottomInset = 0f

    /**
     * The attributes must be read before loadBitmaps runs, because it branches on primaryMode and
     * compact. compact is a val, so it can only be assigned here.
     */
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs, 0) {
        fillPaint.isAntiAlias = true
        overlayPaint.isAntiAlias = true

        val ta = context.obtainStyledAttributes(attrs, StyleableAttrs.BoosterSpectrum, 0, 0)
        context.resources.getDimensionPixelSize(ta.getResourceId(4, 2131099923))
        mirrored = ta.getBoolean(2, true)
        primaryMode = ta.getBoolean(0, true)
        compact = ta.getBoolean(3, false)
        val layoutH = ta.getResourceId(5, 2131099964)
        val layoutHeightPx = ta.getResourceId(1, 2131099858)
        viewWidth = context.resources.getDimensionPixelSize(layoutH)
        viewHeight = context.resources.getDimensionPixelSize(layoutHeightPx)
        ta.recycle()

        loadBitmaps(context)
    }

    // loads the theme's sizes and spectrum bitmaps
    /** Re-reads the theme's images (the EQ page's name for [loadBitmaps]). */
    fun applyTheme(context: Context) = loadBitmaps(context)

    /**
     * Recomputes all theme-dependent state in one pass: flags, sizes, offset, rects and image
     * loads, then a redraw. Every call resets the shaders it loads to null, and onDraw draws
     * nothing while they are null, so the meter stays blank until new shaders are set.
     */
    fun loadBitmaps(context: Context) {
        offsetX = 0
        themeEnabled = AppUtils.isPremiumTheme(this, context)
        skewed = AppUtils.getCurrentThemeName(context) == getThemeCost1()
        fillPaint.shader = null
        overlayPaint.shader = null

        // Premium path: width and height come from theme attributes, with fallback dimension
        // resources chosen by primaryMode and compact.
        if (themeEnabled) {
            if (primaryMode) {
                if (compact) {
                    viewWidth = resources.getDimensionPixelSize(
                        AppUtils.resolveThemeResource(
                            this, context,
                            2130904734, 2131099964
                        )
                    )
                    viewHeight = resources.getDimensionPixelSize(
                        AppUtils.resolveThemeResource(
                            this, context,
                            2130904732, 2131099857
                        )
                    )
                } else {
                    viewWidth = resources.getDimensionPixelSize(
                        AppUtils.resolveThemeResource(
                            this, context,
                            2130904733, 2131099964
                        )
                    )
                    viewHeight = resources.getDimensionPixelSize(
                        AppUtils.resolveThemeResource(
                            this, context,
                            2130904731, 2131099857
                        )
                    )
                }
            } else {
                viewWidth = resources.getDimensionPixelSize(
                    AppUtils.resolveThemeResource(
                        this, context,
                        2130903633, 2131099928
                    )
                )
                viewHeight = resources.getDimensionPixelSize(
                    AppUtils.resolveThemeResource(
                        this, context,
                        2130903632, 2131099870
                    )
                )
            }

            // The horizontal shift applies only to the theme matching getThemeCost3(). offsetX was
            // reset to 0 at the top of this method, so switching to any other theme removes the
            // shift.
            if (AppUtils.getCurrentThemeName(context) == getThemeCost3()) {
                offsetX = if (primaryMode)
                        c_2.m(context, 2131099800)
                    else
                        c_2.m(context, 2131099989)
            }

            // Both rects start at the full meter size. onDraw later narrows secondaryRect to the
            // lit part.
            primaryRect = RectF(0f, 0f, viewWidth.toFloat(), viewHeight.toFloat())
            secondaryRect = RectF(0f, 0f, viewWidth.toFloat(), viewHeight.toFloat())
            overlayShader = null
            primaryShader = null
            secondaryShader = null

            val resPrimary: Int
            val resSecondary: Int
            val resOverlay: Int

            // Selects the two images for the current mode. The overlay image below is the same for
            // every mode.
            if (primaryMode) {
                if (compact) {
                    resPrimary = AppUtils.resolveThemeResource(
                        this, context,
                        2130904738, 2131166367
                    )
                    resSecondary = AppUtils.resolveThemeResource(
                        this, context,
                        2130904730, 2131166362
                    )
                } else {
                    resPrimary = AppUtils.resolveThemeResource(
                        this,
                        context,
                        2130904737,
                        2131166367
                    )
                    resSecondary = AppUtils.resolveThemeResource(
                        this, context,
                        2130904727, 2131166362
                    )
                }
            } else {
                resPrimary = AppUtils.resolveThemeResource(
                    this, context,
                    2130903631, 2131165488
                )
                resSecondary = AppUtils.resolveThemeResource(
                    this, context,
                    2130903629, 2131165484
                )
            }
            resOverlay = AppUtils.resolveThemeResource(this, context, 2130903630, 2131165482)

            // Each image is requested at viewWidth × viewHeight, the size of the rects onDraw
            // fills. Each target gets this view plus a distinct index: 0, 1 or 2.
            val primaryRequest = Glide.with(context).asBitmap().load(resPrimary)
                .override(viewWidth, viewHeight)
            primaryRequest.into(
                SpectrumShaderTarget(
                    this,
                    0
                ))
            val secondaryRequest = Glide.with(context).asBitmap().load(resSecondary)
                .override(viewWidth, viewHeight)
            secondaryRequest.into(
                SpectrumShaderTarget(
                    this,
                    1
                ))
            val overlayRequest = Glide.with(context).asBitmap().load(resOverlay)
                .override(viewWidth, viewHeight)
            overlayRequest.into(
                SpectrumShaderTarget(
                    this,
                    2
                ))
        } else {
            // Non-premium path: a single image, loaded later with index 3, and sizes taken from
            // fixed dimension resources that depend on primaryMode and compact.
            val resPrimary: Int
            when {
                primaryMode -> {
                    when {
                        compact -> {
                            resPrimary = AppUtils.resolveThemeResource(
                                this,
                                context,
                                2130904738,
                                2131166372
                            )
                            viewWidth = resources.getDimensionPixelSize(2131099954)
                            viewHeight = resources.getDimensionPixelSize(2131099896)
                        }
                        else -> {
                            resPrimary = AppUtils.resolveThemeResource(
                                this,
                                context,
                                2130904737,
                                2131166366
                            )
                            viewWidth = resources.getDimensionPixelSize(2131099954)
                            viewHeight = resources.getDimensionPixelSize(2131099851)
                        }
                    }
                }
                else -> {
                    resPrimary = AppUtils.resolveThemeResource(
                        this, context,
                        2130903631, 2131165487
                    )
                    when {
                        compact -> {
                            viewWidth = resources.getDimensionPixelSize(2131099928)
                            viewHeight = resources.getDimensionPixelSize(2131099869)
                        }
                        else -> {
                            viewWidth = resources.getDimensionPixelSize(2131099916)
                            viewHeight = resources.getDimensionPixelSize(2131099851)
                        }
                    }
                }
            }

            // The gradient runs top to bottom along the vertical center line, with its three
            // colors spaced evenly because the positions are null. For any other theme name,
            // gradientPaint keeps whatever shader it already had.
            val themeName = AppUtils.getCurrentThemeName(context)
            if (themeName == AppUtils.getDefaultThemeKey()) {
                gradientPaint.shader = LinearGradient(
                    viewWidth / 2f, 0f, viewWidth / 2f, viewHeight.toFloat(),
                    intArrayOf(Color.parseColor("#FB47FF"), Color.parseColor("#FF2C92"), Color.parseColor("#59B9FF")),
                    null, Shader.TileMode.CLAMP
                )
            } else if (themeName == getThemeFree1()) {
                gradientPaint.shader = LinearGradient(
                    viewWidth / 2f, 0f, viewWidth / 2f, viewHeight.toFloat(),
                    intArrayOf(Color.parseColor("#EBFF00"), Color.parseColor("#00FFFF"), Color.parseColor("#00D1FF")),
                    null, Shader.TileMode.CLAMP
                )
            }

            // onDraw's non-premium path returns early while overlayShader is null, so nothing is
            // drawn until the new image's shader is set.
            overlayShader = null
            val overlayRequest = Glide.with(context).asBitmap().load(resPrimary)
                .override(viewWidth, viewHeight)
            overlayRequest.into(SpectrumShaderTarget(this, 3))

            offsetX = 0
            // onDraw subtracts bottomInset from the height before sizing the lit bar on this path.
            bottomInset = c_2.m(context, 2131099945).toFloat()
            primaryRect = RectF(0f, 0f, viewWidth.toFloat(), viewHeight.toFloat())
            secondaryRect = RectF(0f, 0f, viewWidth.toFloat(), viewHeight.toFloat())
        }

        // invalidate must run on the UI thread, the same as the theme change that triggers it.
        this.invalidate()
    }

    /**
     * Both paths save the canvas and restore it in a finally block, so the shift, flip and skew
     * never carry over to later drawing, even if a draw call throws.
     */
    override fun onDraw(canvas: Canvas) {
        if (themeEnabled) {
            if (primaryRect == null || secondaryRect == null) return
            val layer = canvas.save()
            val p = primaryShader
            try {
                // For example, with a 200 px canvas, scale(-1, 1, 100, 0) maps x = 0 to x = 200,
                // mirroring the meter left to right.
                if (!mirrored) {
                    canvas.translate(-offsetX.toFloat(), 0f)
                    canvas.scale(-1f, 1f, canvas.width / 2f, 0f)
                } else {
                    canvas.translate(offsetX.toFloat(), 0f)
                }
                // skew(0, 0.3) moves each point down by 0.3 × x. On a 100 px wide meter, the right
                // edge ends up 30 px lower than the left.
                if (skewed) canvas.skew(0f, 0.3f)

                val fPaint = fillPaint
                // Lit case: it needs both the primary and overlay shaders, the meter enabled, and
                // a non-zero level. The primary image fills the whole rect, then the overlay image
                // covers only the lit lower part.
                if (p != null && overlayShader != null && spectrumEnabled && spectrumLevel != 0f) {
                    fPaint.shader = p
                    canvas.drawRect(primaryRect!!, fPaint)
                    // Example: viewHeight 200 and level 0.25 give a top of 150, so the bottom 50
                    // px (a quarter) are lit.
                    secondaryRect!!.set(0f, viewHeight * (1 - spectrumLevel), viewWidth.toFloat(), viewHeight.toFloat())
                    overlayPaint.shader = overlayShader
                    canvas.drawRect(secondaryRect!!, overlayPaint)
                } else {
                    // Unlit case: primaryMode draws primaryShader and otherwise draws
                    // secondaryShader, over the full rect, but only once that shader exists.
                    if ((primaryMode && p != null) || (!primaryMode && secondaryShader != null)) {
                        fPaint.shader = if (!primaryMode) secondaryShader else p
                        canvas.drawRect(primaryRect!!, fPaint)
                    }
                }
            } finally {
                canvas.restoreToCount(layer)
            }
        } else {
            // Needs overlayShader: the overlay image is drawn last on this path, so nothing is
            // drawn until it is set.
            if (primaryRect == null || secondaryRect == null || overlayShader == null) return
            val layer2 = canvas.save()
            try {
                if (!mirrored) {
                    canvas.translate(-offsetX.toFloat(), 0f)
                    canvas.scale(-1f, 1f, canvas.width / 2f, 0f)
                } else {
                    canvas.translate(offsetX.toFloat(), 0f)
                }

                primaryRect!!.set(0f, 0f, viewWidth.toFloat(), viewHeight.toFloat())
                var gp = gradientPaint
                // Alpha 38 out of 255 (about 15 %) draws the whole track faintly. The lit part
                // then reuses the same gradient at full alpha, so its color matches its position
                // on the track.
                gp.alpha = 38
                canvas.drawRect(primaryRect!!, gp)
                if (spectrumEnabled && spectrumLevel != 0f) {
                    // Example: height 200, inset 20 and level 0.5 give a lit bar from 90 down to
                    // 180.
                    secondaryRect!!.set(0f, (viewHeight - bottomInset) * (1 - spectrumLevel), viewWidth.toFloat(), (viewHeight - bottomInset))
                    gp.alpha = 255
                    canvas.drawRect(secondaryRect!!, gp)
                }
                // The overlay image is drawn over the full area, on top of both gradient layers.
                primaryRect!!.set(0f, 0f, viewWidth.toFloat(), viewHeight.toFloat())
                overlayPaint.shader = overlayShader
                canvas.drawRect(primaryRect!!, overlayPaint)
            } finally {
                canvas.restoreToCount(layer2)
            }
        }
    }

    /**
     * Disabling also zeros the level, so the lit part disappears right away instead of waiting for
     * the next setMusicSpectrum. invalidate must be called on the UI thread.
     */
    fun setEnable(q: Boolean) {
        if (!q) spectrumLevel = 0f
        this.spectrumEnabled = q
        this.invalidate()
    }

    /**
     * The level is stored as given, without clamping. postInvalidate lets this be called from
     * threads other than the UI thread.
     */
    fun setMusicSpectrum(levels: Float) {
        spectrumLevel = levels
        this.postInvalidate()
    }

    /**
     * These ThemeProvider members forward to AppUtils, passing this view wherever AppUtils needs
     * the provider. loadBitmaps compares the current theme name against getThemeCost1,
     * getThemeCost3 and getThemeFree1.
     */
    override fun getCurrentThemeName(context: Context) = AppUtils.getCurrentThemeName(context)
    override fun getResourceId(context: Context) = AppUtils.getThemeNameResource(context)
    override fun getThemeCost1() = AppUtils.getDefaultThemeKey()

    override fun getThemeCost2() = AppUtils.getCostTheme1Key()

    override fun getThemeCost3() = AppUtils.getCostTheme2Key()

    override fun getThemeDefault() = AppUtils.getCostTheme3Key()

    override fun getThemeFree1() = AppUtils.getFreeTheme1Key()

    override fun resolveThemeResource(context: Context, attrTheme: Int, fallBack: Int) = AppUtils.resolveThemeResource(this, context, attrTheme, fallBack)
    override fun resolveThemeResourceId(context: Context, attrTheme: Int) = AppUtils.resolveThemeResourceId(this, context, attrTheme)
}
