/*
 * Lists selectable styles as icon-and-label rows: four visual theme styles, or two border types
 * when compact is true. The options and the index of the stored choice are computed at
 * construction from ThemeSettings, and the tints and text colours for normal and selected rows are
 * resolved once in init. updateSelectedPosition and selectType move the highlight and rebind every
 * row with notifyDataSetChanged; the row whose position equals selectedIndex gets the selected
 * background, tint, bar and text colour. Each row's click goes to ClickDispatcher with code 4.
 */
package app.mellabex.ui

import android.content.res.ColorStateList
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.audio.ClickDispatcher
import config.ThemeSettings
import androidx.core.content.ContextCompat
import androidx.core.widget.ImageViewCompat
import app.theme.AdContextHolder
import app.util.AppUtils
import lanrilor.soundspeaker.louder.R
import lanrilor.soundspeaker.louder.border.MellaBexActivity

class ThemeAdapter(
    val activity: MellaBexActivity,
    val compact: Boolean,
    val onSelect: ViewUpdateListener
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Property initializers run in declaration order, before init; buildOptions and
     * findSelectedIndex read only the constructor values compact and activity, so they are already
     * available here.
     */
    var options: Array<ThemeOption> = buildOptions()
    var selectedIndex: Int = findSelectedIndex()

    val normalTint: ColorStateList
    val selectedTint: ColorStateList
    val normalTextColor: Int
    val selectedTextColor: Int

    init {
        val themeType = AdContextHolder.shared

        val normalColor =
            AppUtils.resolveThemeResource(themeType, activity, R.attr.normalColor, R.color.lightModeWhite)
        val selectedColor =
            AppUtils.resolveThemeResource(themeType, activity, R.attr.selectedColor, R.color.colorAccent)

        // Each resolved value is used first as a colour-state-list resource and then as a plain
        // colour resource, so it must name a colour resource; the !! throws NullPointerException
        // if no state list comes back.
        normalTint = ContextCompat.getColorStateList(activity, normalColor)!!
        selectedTint = ContextCompat.getColorStateList(activity, selectedColor)!!
        normalTextColor = ContextCompat.getColor(activity, normalColor)
        selectedTextColor = ContextCompat.getColor(activity, selectedColor)
    }

    fun buildOptions(): Array<ThemeOption> {
        return if (!compact) {
            // The order here fixes positions 0 to 3, which findSelectedIndex must return for the
            // matching stored styles.
            arrayOf(
                ThemeOption(
                    activity.getString(R.string.theme_name_dark),
                    com.bumptech.glide.c_2.i("", ""),
                    2131166223
                ),
                ThemeOption(
                    activity.getString(R.string.theme_name_iridescent),
                    com.bumptech.glide.c_2.i("", ""),
                    R.drawable.color_style_iridescent
                ),
                ThemeOption(
                    activity.getString(R.string.theme_name_colors),
                    com.bumptech.glide.c_2.i("", ""),
                    R.drawable.color_style_rgb
                ),
                ThemeOption(
                    activity.getString(R.string.theme_name_matte_glow),
                    com.bumptech.glide.c_2.i("", ""),
                    R.drawable.color_style_illumin_glow
                )
            )
        } else {
            // Compact mode offers only flat at position 0 and rounded at position 1, matching the
            // compact branch of findSelectedIndex.
            arrayOf(
                ThemeOption(
                    activity.getString(R.string.border_type_flat),
                    com.bumptech.glide.c_2.i("", ""),
                    R.drawable.border_type_flat
                ),
                ThemeOption(
                    activity.getString(R.string.border_type_rounded),
                    com.bumptech.glide.c_2.i("", ""),
                    R.drawable.border_type_rounded
                )
            )
        }
    }

    // Maps the saved style key to its position in the options, or -1
    fun findSelectedIndex(): Int {
        return if (!compact) {
            // when takes the first branch whose value equals the stored style, and the branch for
            // position 2 accepts two stored values.
            when (ThemeSettings.mutex.getInstance(activity).getThemeStyle()) {
                com.bumptech.glide.c_2.i("", "") -> 0
                com.bumptech.glide.c_2.i("", "") -> 1
                com.bumptech.glide.c_2.i("", ""), com.bumptech.glide.c_2.i("", "") -> 2
                com.bumptech.glide.c_2.i("", "") -> 3
                else -> -1
            }
        } else {
            when (ThemeSettings.mutex.getInstance(activity).borderType) {
                com.bumptech.glide.c_2.i("", "") -> 0
                com.bumptech.glide.c_2.i("", "") -> 1
                else -> -1
            }
        }
    }

    /** Marks the stored choice again (after a reset). */
    fun updateSelectedPosition(clear: Boolean) {
        selectedIndex = if (clear) -1 else findSelectedIndex()
        notifyDataSetChanged()
    }

    /** Marks the option whose value is [type]. */
    fun selectType(type: String) {
        // indexOfFirst gives -1 when no option has that value, which clears the highlight the same
        // way updateSelectedPosition(true) does.
        selectedIndex = options.indexOfFirst { it.value == type }
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): RecyclerView.ViewHolder {
        val view = android.view.LayoutInflater.from(parent.context)
            .inflate(R.layout.item_border_theme, parent, false)
        return ThemeViewHolder(view)
    }

    override fun onBindViewHolder(
        holder: RecyclerView.ViewHolder,
        position: Int
    ) {
        holder as ThemeViewHolder

        holder.icon.setImageResource(options[position].iconResId)

        val languageType = app.util2.AppUtils.getLanguage(activity)

        // Languages at these ordinals get a centred single-line label
        val isSpecialLanguage =
            languageType.ordinal == 6 || languageType.ordinal == 14

        val label = holder.label

        // Both gravity and maxLines are set in each branch because recycled holders keep whatever
        // the previous binding left.
        if (isSpecialLanguage) {
            label.gravity = android.view.Gravity.CENTER
            label.maxLines = 1
        } else {
            label.gravity = android.view.Gravity.NO_GRAVITY
            label.maxLines = 2
        }

        label.text = options[position].name

        val isSelected = position == selectedIndex
        val themeType = AdContextHolder.shared

        val icon = holder.icon

        // Every visual property is set in both branches for the same recycling reason; with
        // selectedIndex -1, all rows take the normal look.
        if (isSelected) {
            icon.setBackgroundResource(
                AppUtils.resolveThemeResource(
                    themeType,
                    activity,
                    R.attr.bodyOneBorderFour,
                    R.drawable.bg_body_one_border_four_dark
                )
            )
            ImageViewCompat.setImageTintList(icon, selectedTint)

            holder.selectionBar.visibility = View.VISIBLE
            label.setTextColor(selectedTextColor)
        } else {
            icon.setBackgroundResource(
                AppUtils.resolveThemeResource(
                    themeType,
                    activity,
                    R.attr.bodyOneBorderThree,
                    R.drawable.bg_body_one_border_three_dark
                )
            )
            ImageViewCompat.setImageTintList(icon, normalTint)

            holder.selectionBar.visibility = View.GONE
            label.setTextColor(normalTextColor)
        }

        // The divider shows only on the selected row in the full list and never on row 0:
        // selectedIndex 2 shows it on row 2, while selectedIndex 0 or compact mode shows none.
        val showDivider =
            !compact && position != 0 && isSelected

        holder.divider.visibility =
            if (showDivider) View.VISIBLE else View.GONE

        holder.itemView.setOnClickListener(
            ClickDispatcher(4, holder, this)
        )
    }

    override fun getItemCount(): Int = options.size
}
