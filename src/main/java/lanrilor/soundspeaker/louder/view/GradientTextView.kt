/*
 * Paints a text view's glyphs with a horizontal linear gradient whose colors depend on the current
 * theme. The constructor reads one boolean attribute and picks the color list once. onLayout
 * builds the shader across the view's width when the bounds change and installs it on the text
 * paint, where it overrides the text color. In right-to-left layouts the gradient runs from the
 * right edge to the left.
 */
package lanrilor.soundspeaker.louder.view

import android.content.Context
import android.graphics.Color
import android.graphics.LinearGradient
import android.graphics.Shader
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView
import locale.LocaleUtils
import app.logging.StyleableAttrs
import app.theme.ThemeProvider
import util.AppUtils

class GradientTextView(context: Context, attrs: AttributeSet?) :
    AppCompatTextView(
        context,
        attrs,
        android.R.attr.textViewStyle
    ), ThemeProvider {
    /**
     * Chosen once in init, so a later theme change does not reach an existing view.
     */
    private val gradientColors: IntArray?
    private val rtl: Boolean

    init {
        rtl = LocaleUtils.isRtlLayout(context)
        val typedArray =
            context.obtainStyledAttributes(
                attrs,
                StyleableAttrs.GradientTextView,
                android.R.attr.textViewStyle,
                0
            )
        // Attribute index 0. When true, which is the default, the colors follow the theme; when
        // false, the fixed two-color pair in the last branch is used whatever the theme.
        val applyGradient =
            typedArray.getBoolean(0, true)
        typedArray.recycle()

        gradientColors = when {
            applyGradient -> {
                // Checks the current theme name against the keys from getThemeCost2, getThemeCost3
                // and getThemeFree1, in that order, and the first match wins. A name matching none
                // of them gets the three-color else branch.
                when (AppUtils.getCurrentThemeName(context)) {
                    getThemeCost2() -> {
                        intArrayOf(
                            Color.parseColor("#FFF9C5"),
                            Color.parseColor("#FFE76A"),
                            Color.parseColor("#FFA800")
                        )
                    }
                    getThemeCost3() -> {
                        intArrayOf(
                            Color.parseColor("#FFE9B2"),
                            Color.parseColor("#FFC85D")
                        )
                    }
                    getThemeFree1() -> {
                        intArrayOf(
                            Color.parseColor("#F0FF45"),
                            Color.parseColor("#00FFFF")
                        )
                    }
                    else -> {
                        intArrayOf(
                            Color.parseColor("#FFC700"),
                            Color.parseColor("#FF00F5"),
                            Color.parseColor("#AD00FF")
                        )
                    }
                }
            }
            else -> intArrayOf(Color.parseColor("#FFFCF0"), Color.parseColor("#FFD58F"))
        }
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

    override fun onLayout(
        changed: Boolean,
        left: Int,
        top: Int,
        right: Int,
        bottom: Int
    ) {
        super.onLayout(changed, left, top, right, bottom)

        // Rebuilt only when the bounds changed, because the end point depends on width. With null
        // positions the colors are spaced evenly: three colors on a 300 px view sit at x 0, 150
        // and 300, and CLAMP extends the edge colors past that range.
        if (changed && gradientColors != null) {
            // Right to left swaps the start and end x, so the first color sits at the right edge.
            val gradient: LinearGradient = if (rtl)
                LinearGradient(
                    width.toFloat(), 0f, 0f, 0f,
                    gradientColors, null, Shader.TileMode.CLAMP
                )
            else
                LinearGradient(
                    0f, 0f, width.toFloat(), 0f,
                    gradientColors, null, Shader.TileMode.CLAMP
                )
            // A shader on the TextView's own paint makes every glyph draw with the gradient
            // instead of the text color.
            paint.shader = gradient
        }
    }
}
