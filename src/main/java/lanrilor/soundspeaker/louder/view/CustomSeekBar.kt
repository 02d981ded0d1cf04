/*
 * Marks the seek bar's current step with a colored dot inside a ring at the left end, the middle
 * or the right end, drawn over the themed progress drawable. The constructor reads the ring color
 * and sizes from styled attributes. It resolves the gradient colors and the progress drawable
 * through AppUtils, passing this view as the ThemeProvider, so the theme methods below decide
 * which resources are picked. onDraw mirrors the progress in right-to-left layouts before choosing
 * a position, and the text direction is read only once, at construction.
 */
package lanrilor.soundspeaker.louder.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatSeekBar
import graphics.ResourceLoader
import locale.LocaleUtils
import app.logging.StyleableAttrs
import app.theme.ThemeProvider
import util.AppUtils
import lanrilor.soundspeaker.louder.R

class CustomSeekBar(context: Context, attrs: AttributeSet?) : AppCompatSeekBar(context, attrs, 0),
    ThemeProvider {
    /**
     * Ring color behind the dot, read from styled attribute index 0 in init; white when the
     * attribute is absent.
     */
    private var backColor = Color.WHITE
    /**
     * Initial values only: init replaces all three with the colors the theme maps from
     * gradient_start, gradient_mid and gradient_end, falling back to the matching color resources.
     */
    private var startColor = Color.parseColor("#59B9FF")
    private var midColor = Color.parseColor("#FB47FF")
    private var endColor = Color.parseColor("#FF2C92")

    private val paint = Paint(Paint.ANTI_ALIAS_FLAG)
    /**
     * Diameter of the colored dot in pixels, from attribute index 4 or the dp6 dimension; onDraw
     * halves it to get the radius.
     */
    private val innerSize: Float
    /**
     * Diameter of the ring, from attribute index 5 or dp10. Half of it is also the dot's inset
     * from either edge, so with the defaults the ring is a 2 dp band around a dot of 3 dp radius.
     */
    private val outerSize: Float

    /**
     * True for right-to-left locales; fixed when the view is built.
     */
    private val rtl: Boolean

    init {
        // Indices 0, 4 and 5 below are positions in StyleableAttrs.CustomSeekBar. The array must
        // not be read after recycle, so every read happens before it.
        val typedArray = context.obtainStyledAttributes(attrs, StyleableAttrs.CustomSeekBar, 0, 0)
        backColor = typedArray.getColor(0, Color.WHITE)

        startColor =
            ResourceLoader.getColor(
                context,
                AppUtils.resolveThemeResource(
                    this,
                    context,
                    R.attr.gradient_start,
                    R.color.gradient_start
                )
            )
        midColor =
            ResourceLoader.getColor(
                context,
                AppUtils.resolveThemeResource(
                    this,
                    context,
                    R.attr.gradient_mid,
                    R.color.gradient_mid
                )
            )
        endColor =
            ResourceLoader.getColor(
                context,
                AppUtils.resolveThemeResource(
                    this,
                    context,
                    R.attr.gradient_end,
                    R.color.gradient_end
                )
            )
        // The theme maps themed_seek_bar_style to a drawable, with seekbar_style as the default.
        // The dots from onDraw land on top of it because super.onDraw runs first.
        progressDrawable =
            ResourceLoader.getDrawable(
                context,
                AppUtils.resolveThemeResource(
                    this,
                    context,
                    R.attr.themed_seek_bar_style,
                    R.drawable.seekbar_style
                )
            )

        innerSize = typedArray.getDimension(
            4,
            context.resources.getDimension(R.dimen.dp6)
        )
        outerSize = typedArray.getDimension(
            5,
            context.resources.getDimension(R.dimen.dp10)
        )

        typedArray.recycle()

        paint.isAntiAlias = true
        paint.isDither = true
        paint.style = Paint.Style.FILL

        rtl = LocaleUtils.isRtlLayout(context)
    }

    override fun getThemeName(context: Context): String {
        return AppUtils.getCurrentThemeName(context)
    }

    override fun getThemeValue(context: Context?, defaultAttr: Int): Int {
        return AppUtils.resolveThemeResourceId(this, context, defaultAttr)
    }

    override fun getThemeResId(context: Context, id: Int, defaultAttr: Int): Int {
        return AppUtils.resolveThemeResource(this, context, id, defaultAttr)
    }

    override fun getThemeColor(context: Context): Int {
        return AppUtils.getThemeNameResource(context)
    }

    override fun getThemeCost1(): String {
        return AppUtils.getDefaultThemeKey()
    }

    override fun getThemeCost2(): String {
        return AppUtils.getCostTheme1Key()
    }

    override fun getThemeCost3(): String {
        return AppUtils.getCostTheme2Key()
    }

    override fun getThemeFree1(): String {
        return AppUtils.getCostTheme3Key()
    }

    override fun getThemeDefault(): String {
        return AppUtils.getFreeTheme1Key()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        // Mirrors progress so the position is physical: with max 2 in a right-to-left layout,
        // progress 0 becomes 2 and is drawn at the right edge. Only the values 0, 1 and 2 draw a
        // dot; progress 5 with max 10, for instance, leaves only the progress drawable.
        val progress = if (rtl) max - progress else progress
        when (progress) {
            0 -> {
                paint.color = backColor
                // The centre x is outerSize / 2, so the ring just touches the left edge; the dot
                // shares the ring's centre at half the view height.
                canvas.drawCircle(
                    outerSize / 2f,
                    height / 2f,
                    outerSize / 2f,
                    paint
                )
                // The left dot takes the start color left to right and the end color right to
                // left, so the end color marks the highest logical progress in both directions.
                paint.color = if (rtl) endColor else startColor
                canvas.drawCircle(
                    outerSize / 2f,
                    height / 2f,
                    innerSize / 2f,
                    paint
                )
            }
            1 -> {
                paint.color = backColor
                // The middle step is centred on the view whatever the direction and uses the mid
                // color.
                canvas.drawCircle(
                    width / 2f,
                    height / 2f,
                    outerSize / 2f,
                    paint
                )
                paint.color = midColor
                canvas.drawCircle(
                    width / 2f,
                    height / 2f,
                    innerSize / 2f,
                    paint
                )
            }
            2 -> {
                paint.color = backColor
                // The centre is inset outerSize / 2 from the right edge, mirroring the left case;
                // a 300 px width with a 30 px outerSize puts it at x 285.
                canvas.drawCircle(
                    width.toFloat() - outerSize / 2f,
                    height / 2f,
                    outerSize / 2f,
                    paint
                )
                paint.color = if (rtl) startColor else endColor
                canvas.drawCircle(
                    width.toFloat() - outerSize / 2f,
                    height / 2f,
                    innerSize / 2f,
                    paint
                )
            }
        }
    }
}
