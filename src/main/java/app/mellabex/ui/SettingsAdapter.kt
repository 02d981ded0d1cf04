/*
 * Builds a RecyclerView list of slider rows whose labels, icons and values come from
 * ThemeSettings, with the set of rows chosen by a type string. setType rebuilds the whole items
 * array from the settings and refreshes the list. For the type matched in getItemViewType,
 * position 3 uses a second layout that adds a selectable background and an on/off label, and its
 * slider is locked while the flag is on. Each bind gives the row a new SeekBarListener and, on the
 * toggle row, a debounced ClickHandler, both holding the holder and this adapter. A partial rebind
 * with an Int payload updates only the slider progress of the toggle row.
 */
package app.mellabex.ui

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.booster.actions.SeekBarListener
import app.theme.picker.ClickHandler
import app.util.AppUtils
import config.ThemeSettings
import androidx.appcompat.content.res.AppCompatResources
import lanrilor.soundspeaker.louder.R
import lanrilor.soundspeaker.louder.border.MellaBexActivity

/**
 * The type argument only sets the starting row set; later changes go through setType.
 */
class SettingsAdapter(
    val activity: MellaBexActivity,
    type: String,
    val listener: MellaBexSizeListener
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Both labels are read once at construction and are shown only on the toggle row.
     */
    val offLabel = activity.getString(R.string.label_status_off)
    val onLabel = activity.getString(R.string.label_status_on)

    /**
     * On the toggle row the flag chooses the drawables: when enabled is true the slider gets
     * inactiveProgressRes and enabledThumbRes, otherwise activeProgressRes and disabledThumbRes.
     */
    val activeProgressRes = R.drawable.border_seekbar_progress_active
    val inactiveProgressRes = R.drawable.border_seekbar_progress_inactive
    val unusedRes = R.drawable.border_seekbar_progress_static
    val disabledThumbRes = R.drawable.border_seekbar_thumb_disabled
    val enabledThumbRes = R.drawable.border_seekbar_thumb_enabled


    /**
     * currentType is the backing field for the read-only type property and is changed only by
     * setType.
     */
    private var currentType: String = type
    val type: String get() = currentType
    /**
     * Only the first branch of setType assigns this flag, from isHintsShown. Other row sets keep
     * whatever value it had before. isEnabled is an alias whose setter is exposed to Java as
     * setIsEnabled.
     */
    var enabled = false
    @set:JvmName("setIsEnabled")
    var isEnabled: Boolean
        get() = enabled
        set(value) { enabled = value }
    /**
     * Stays null only until the init block runs. While it is null, getItemCount reports 0 and
     * binding returns early.
     */
    var items: Array<SettingItem>? = null

    /**
     * This block must stay below the property initializers. If it came before items, the later
     * items = null initializer would wipe the rows that setType had just built.
     */
    init {
        setType(type)
    }

    /**
     * The new type is stored first, because the when below reads the type getter and not the
     * parameter. An unmatched type yields an empty array, and the list then shows no rows.
     */
    fun setType(newType: String) {
        currentType = newType
        val context = activity

        // Kotlin's when takes the first branch whose string equals type, so only one row set is
        // ever built per call.
        items = when (type) {
            com.bumptech.glide.c_2.i("", "") -> {
                val prefs = ThemeSettings.mutex
                enabled = prefs.get(context).isHintsShown()
                // The read order differs from the row order: getGravity fills row 0, getMinWidth
                // row 1 and getMaxWidth row 2.
                val brightness = prefs.get(context).getMaxWidth()
                val range = prefs.get(context).getMinWidth()
                val offset = prefs.get(context).getGravity()

                // The array order fixes each row's position, so row 3 here is the one that
                // getItemViewType may turn into the toggle layout.
                arrayOf(

                    SettingItem(context.getString(R.string.label_width),   R.drawable.ic_side_top_width,       offset),
                    SettingItem(context.getString(R.string.label_giap), R.drawable.ic_border_lighting,    range),
                    SettingItem(context.getString(R.string.label_stroke_thickness), R.drawable.ic_side_right_width,      brightness),
                    // While enabled, the last row takes the value of the third one
                    SettingItem(context.getString(R.string.label_duration),  R.drawable.ic_side_bottom_width,    if (!enabled) prefs.get(context).getPageLimit() else brightness),

                )
            }

            // Two rows, read from getStartOffset and getElevation.
            com.bumptech.glide.c_2.i("", "") -> {
                val prefs = ThemeSettings.mutex
                arrayOf(
                    SettingItem(
                        context.getString(R.string.label_width),
                        R.drawable.highlight_rondfilled,
                        prefs.get(context).getStartOffset()
                    ),
                    SettingItem(
                        context.getString(R.string.label_height),
                        R.drawable.highlightnoround,
                        prefs.get(context).getElevation()
                    )
                )
            }

            // A single row, read from getCornerRadius.
            com.bumptech.glide.c_2.i("", "") -> {
                val prefs = ThemeSettings.mutex
                arrayOf(
                    SettingItem(
                        context.getString(R.string.label_edge_rounding),
                        R.drawable.border_speed,
                        prefs.get(context).getCornerRadius()
                    )
                )
            }

            // Five rows, read in order from the columns, grid spacing, padding, margin and text
            // size settings.
            com.bumptech.glide.c_2.i("", "") -> {
                val prefs = ThemeSettings.mutex
                arrayOf(
                    SettingItem(
                        context.getString(R.string.label_grid_columns),
                        R.drawable.border_grid_layout,
                        prefs.get(context).getColumns()
                    ),
                    SettingItem(
                        context.getString(R.string.label_quantity),
                        R.drawable.border_grid_spacing,
                        prefs.get(context).getGridSpacing()
                    ),
                    SettingItem(
                        context.getString(R.string.label_height),
                        R.drawable.border_vert_padding,
                        prefs.get(context).getPadding()
                    ),
                    SettingItem(
                        context.getString(R.string.label_stroke_thickness),
                        R.drawable.border_horiz_padding,
                        prefs.get(context).getMargin()
                    ),
                    SettingItem(
                        context.getString(R.string.label_duration),
                        R.drawable.border_text_size,
                        prefs.get(context).getTextSize()
                    )
                )
            }

            // Four rows, read from opacity, width, stroke width and height, so a position 3 exists
            // here too.
            com.bumptech.glide.c_2.i("", "") -> {
                val prefs = ThemeSettings.mutex
                arrayOf(
                    SettingItem(
                        context.getString(R.string.label_width),
                        R.drawable.border_progress_dashed,
                        prefs.get(context).getOpacity()
                    ),
                    SettingItem(
                        context.getString(R.string.label_height),
                        R.drawable.highlight_line,
                        prefs.get(context).getWidth()
                    ),
                    SettingItem(
                        context.getString(R.string.label_stroke_thickness),
                        R.drawable.border_width_fixed,
                        prefs.get(context).getStrokeWidth()
                    ),
                    SettingItem(
                        context.getString(R.string.label_duration),
                        R.drawable.border_width_dashed_2,
                        prefs.get(context).getHeight()
                    )
                )
            }

            else -> emptyArray()
        }

        // The array is replaced as a whole, so every row is redrawn. During init this runs before
        // any RecyclerView observes the adapter.
        notifyDataSetChanged()
    }

    /**
     * Returns view type 1 only when type matches that string and the position is 3. Every other
     * row gets type 0, so a row set with fewer than four rows never shows the toggle layout.
     */
    override fun getItemViewType(position: Int): Int =
        if (type == com.bumptech.glide.c_2.i("", "") && position == 3) 1 else 0

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // The layout and the holder class are chosen together, and onBindViewHolder later branches
        // on the holder class rather than the view type.
        val layout = if (viewType == 1) R.layout.layout_settings_comic else R.layout.adapter_border_style
        val view = LayoutInflater.from(parent.context).inflate(layout, parent, false)
        return if (viewType == 1) BandViewHolder(view) else BandViewHolderAlt(view)

    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (holder) {

            is BandViewHolderAlt -> {
                // If items is null or empty the holder is left unbound.
                val items = items ?: return
                if (items.isEmpty()) return
                val item = items[position]

                holder.icon?.setImageResource(item.iconRes)
                holder.title?.text = item.name

                holder.seekBar?.apply {
                    // A stored 0 is shown as progress 1, while any other value is shown as is; for
                    // example 0 shows as 1 and 25 shows as 25.
                    progress = if (item.value != 0) item.value else 1
                    // A fresh listener replaces the one left over from the previous bind of a
                    // recycled holder. The code 3 here and the code 2 on the toggle row tell the
                    // two row kinds apart.
                    setOnSeekBarChangeListener(SeekBarListener(3, holder, this@SettingsAdapter))
                }
            }

            is BandViewHolder -> {
                val items = items ?: return
                if (items.isEmpty()) return
                val item = items[position]

                holder.icon?.setImageResource(item.iconRes)

                holder.background?.apply {
                    // The background's selected state mirrors the flag.
                    isSelected = enabled
                }

                holder.label?.text = if (enabled) onLabel else offLabel

                holder.seekBar?.apply {
                    // When the flag is on, the slider is disabled and takes the "on" thumb with
                    // the inactive progress drawable. When it is off, the slider accepts input.
                    isEnabled = !enabled
                    thumb = AppCompatResources.getDrawable(activity, if (enabled) enabledThumbRes else disabledThumbRes)
                    progress = if (item.value != 0) item.value else 1
                    progressDrawable = AppCompatResources.getDrawable(activity,
                        if (!enabled) activeProgressRes else inactiveProgressRes)
                }

                holder.background?.apply {
                    // Clicks on the background go through AppUtils' debounced listener, which
                    // holds a ClickHandler with code 16, this holder and the adapter.
                    AppUtils.setDebouncedClickListener(this, ClickHandler(16, holder, this@SettingsAdapter))
                }

                holder.seekBar?.apply {
                    setOnSeekBarChangeListener(SeekBarListener(2, holder, this@SettingsAdapter))
                }
            }
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int, payloads: List<Any>) {
        // The progress-only path runs only for a BandViewHolder whose first payload is an Int, and
        // it leaves the icon, label and drawables untouched. A level of 0 is shown as 1. Any other
        // payload falls through to RecyclerView's default, which performs a full bind.
        if (holder is BandViewHolder && payloads.isNotEmpty() && payloads[0] is Int) {
            val level = payloads[0] as Int
            holder.seekBar?.progress = if (level == 0) 1 else level
        } else {
            super.onBindViewHolder(holder, position, payloads)
        }
    }

    /**
     * Null items count as zero rows.
     */
    override fun getItemCount(): Int = items?.size ?: 0
}
