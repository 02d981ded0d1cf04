/*
 * Feeds a RecyclerView with the colour list read once from ThemeSettings at construction, plus a
 * leading add-colour row while fewer than ten colours exist. getItemCount, getItemViewType and
 * onBindViewHolder each repeat the same size check, so the row count, the view type and the
 * position-to-colour shift stay in step; changing the limit in only one of them would misalign
 * rows. Colour rows get a tint from the stored string and a badge whose visibility depends on how
 * many colours there are.
 */
package app.mellabex.ui

import android.content.res.ColorStateList
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import androidx.core.widget.ImageViewCompat
import app.collections.ListUtils
import config.ThemeSettings
import feedback.FeedbackClickListener
import app.theme.picker.ClickHandler
import app.util.AppUtils
import lanrilor.soundspeaker.louder.R
import lanrilor.soundspeaker.louder.border.MellaBexActivity

class ColorListAdapter(
    val activity: MellaBexActivity,
    val callback: (Any?) -> Any?
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    var colors: ArrayList<String> =
        ListUtils.toArrayList(ThemeSettings.mutex.getInstance(activity).getColorList())

    var items: ArrayList<String>
        get() = colors
        set(value) { colors = value }
    val context: MellaBexActivity get() = activity

    // With fewer than 10 colors an extra "add" item is shown first
    override fun getItemCount(): Int = if (colors.size < 10) colors.size + 1 else colors.size

    override fun getItemViewType(i: Int): Int {
        return if (colors.size < 10 && i == 0) 0 else 1
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, i: Int) {
        if (holder is AddColorViewHolder) {
            holder.icon.setOnClickListener(FeedbackClickListener(this, 15))
        } else if (holder is ColorViewHolder) {
            // The add row takes position 0 while it exists, so with 3 colours position 1 shows
            // colors[0]; with 10 colours there is no add row and position i shows colors[i].
            val colorIndex = if (colors.size < 10) i - 1 else i
            // a stored colour that does not parse (the hidden defaults are "") shows as 0, as ThemeSettings.getParseColors reads it
            val tint = ColorStateList.valueOf(runCatching { Color.parseColor(colors[colorIndex]) }.getOrDefault(0))
            ImageViewCompat.setImageTintList(holder.swatch, tint)
            AppUtils.setDebouncedClickListener(holder.badge, ClickHandler(17, holder, this))
            // The badge is hidden while two or fewer colours remain and shown from three colours
            // up.
            val badgeVisibility = if (colors.size > 2) View.VISIBLE else View.GONE
            holder.badge.visibility = badgeVisibility
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, i: Int): RecyclerView.ViewHolder {
        return if (i == 0) {
            val view = LayoutInflater.from(parent.context).inflate(
                R.layout.item_button_add_color, parent, false
            )
            AddColorViewHolder(view)
        } else {
            val view = LayoutInflater.from(parent.context).inflate(
                R.layout.item_border_color, parent, false
            )
            ColorViewHolder(view)
        }
    }
}
