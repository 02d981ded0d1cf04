/*
 * Binds the equalizer edit screen's preset list, turning each ConfigEntry into an item_preset row
 * whose title, selection look and check icon reflect the entry. The adapter owns the item list and
 * the selected position, which the click listener and the drag callback read and update before
 * notifying it.
 */
package app.audio2

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.core3.ActionAdapter
import app.theme.AdContextHolder
import app.util.AppUtils
import settings2.ConfigEntry
import lanrilor.soundspeaker.louder.R
import lanrilor.soundspeaker.louder.booster.equalizer.EqEditActivity

class EqAdapter(
    val activity: EqEditActivity,
    var items: ArrayList<ConfigEntry>,
    var selectedPosition: Int,
    val callback: ActionAdapter
) : RecyclerView.Adapter<EqViewHolder>() {

    /**
     * Resolved once at construction, and passed for the selected row in the slot where other rows
     * pass R.color.dim_text.
     */
    val selectedTint = AppUtils.resolveThemeResource(
        AdContextHolder,
        activity,
        R.attr.bgHelpRippleColor,
        R.color.dim_text
    )
    val tintList = androidx.core.content.ContextCompat.getColorStateList(
        activity,
        AppUtils.resolveThemeResource(
            AdContextHolder,
            activity,
            R.attr.icThumbTintList,
            R.color.ic_thumb_tint_dark
        )
    )

    override fun getItemCount(): Int = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): EqViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_preset, parent, false)
        return EqViewHolder(view)
    }

    override fun onBindViewHolder(holder: EqViewHolder, position: Int) {
        val b = holder
        val entry = items[position]
        val activity = activity
        b.titleView.apply {
            val name = entry.label
            // An entry that is not visible and whose priority indexes presetNameRes shows that
            // string resource, so priority 0 uses presetNameRes[0]; every other entry shows its
            // own label.
            text = if (!entry.visible && entry.priority in PresetList.presetNameRes.indices) {
                activity.getString(PresetList.presetNameRes[entry.priority])
            } else {
                name
            }
        }

        if (position == selectedPosition) {
            b.itemView.isSelected = true
            com.bumptech.glide.c_2.e0(b.iconView, activity, R.drawable.timer_clock_fill, selectedTint)
        } else {
            b.itemView.isSelected = false
            com.bumptech.glide.c_2.e0(b.iconView, activity, R.drawable.timer_clock_fill, R.color.dim_text)
        }

        b.checkView.apply {
            visibility = if (entry.visible) View.VISIBLE else View.GONE
            isSelected = entry.closed
            // The tint list applies only to the selected row while it is not closed; null clears a
            // tint that a recycled view may still carry.
            imageTintList = if (position == selectedPosition && !entry.closed) tintList else null
        }

        // Listeners are recreated on every bind and capture the holder, so when fired they read
        // its current bindingAdapterPosition instead of the position bound here.
        b.iconView.setOnTouchListener(DragStartListener(this, b))
        AppUtils.setDebouncedClickListener(b.checkView, EqItemClickListener(b, this, 0))
        AppUtils.setDebouncedClickListener(b.itemView, EqItemClickListener(b, this, 1))
    }
}
