/*
 * Shows the presets from ThemeSettings as icons and highlights the one matching the current
 * preset. The preset list and the selected position are read once at construction.
 * refreshSelection re-reads only the selection and then rebinds every row, while loadItems and
 * loadSelection return fresh reads without storing them. Binding gives the selected row the
 * border-four background and a visible check, gives every other row border-three and a hidden
 * check, and attaches a ClickDispatcher with code 3.
 */
package app.mellabex.ui

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.audio.ClickDispatcher
import config.ThemeSettings
import app.model.ListState
import app.theme.AdContextHolder
import app.util.AppUtils
import lanrilor.soundspeaker.louder.R
import lanrilor.soundspeaker.louder.border.MellaBexActivity

class PresetColorAdapter(
    val activity: MellaBexActivity,
    val currentActivity: io.flutter.plugin.platform.d_2?
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * These are indexed by adapter position, so the preset list must not exceed these four
     * drawables, or binding a fifth row throws ArrayIndexOutOfBoundsException.
     */
    val presetColors = arrayOf(
        R.drawable.color_style_green,
        R.drawable.color_style_purple,
        R.drawable.color_style_white,
        R.drawable.color_style_black
    )

    var items: List<ListState> =
        ThemeSettings.mutex.getInstance(activity).getPresetList()

    /**
     * This is declared after items because Kotlin runs initializers in order and this one reads
     * items; it is -1 when the current preset is not in the list, so no row is marked.
     */
    var selectedIndex =
        items.indexOf(ThemeSettings.mutex.getInstance(activity).getCurrentPreset())

    var selection: Int
        get() = selectedIndex
        set(value) { selectedIndex = value }

    fun loadItems(): List<ListState> = ThemeSettings.mutex.getInstance(activity).getPresetList()

    fun loadSelection(): Int =
        items.indexOf(ThemeSettings.mutex.getInstance(activity).getCurrentPreset())

    override fun getItemCount(): Int = items.size

    fun refreshSelection(clearSelection: Boolean) {
        // true leaves no row selected; false matches the current preset against the list kept from
        // construction, not a reloaded one.
        selectedIndex = if (clearSelection) {
            -1
        } else {
            val current = ThemeSettings.mutex.getInstance(activity).getCurrentPreset()
            items.indexOf(current)
        }
        notifyDataSetChanged()
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        holder as IconViewHolder

        val isSelected = position == selectedIndex
        val themeType = AdContextHolder.shared

        if (isSelected) {
            holder.icon.setBackgroundResource(
                AppUtils.resolveThemeResource(
                    themeType,
                    activity,
                    R.attr.bodyOneBorderFour,
                    R.drawable.bg_body_one_border_four_dark
                )
            )
        } else {
            holder.icon.setBackgroundResource(
                AppUtils.resolveThemeResource(
                    themeType,
                    activity,
                    R.attr.bodyOneBorderThree,
                    R.drawable.bg_body_one_border_three_dark
                )
            )
        }

        holder.icon.setImageResource(presetColors[position])
        holder.check.visibility =
            if (isSelected) View.VISIBLE else View.GONE

        holder.itemView.setOnClickListener(
            ClickDispatcher(3, holder, this)
        )
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_border_preset, parent, false)
        return IconViewHolder(view)
    }
}
