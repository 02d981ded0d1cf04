package app.audio2

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.core2.Dispatcher
import app.dialog2.EqualizerPresetDialog
import settings2.ConfigEntry
import lanrilor.soundspeaker.louder.R

/**
 * Presets of the preset sheet. [dispatcher] holds the sheet (primary) and the preset store (secondary).
 * A tap selects the preset and applies it to the equalizer page; a long press opens the edit-presets screen.
 */
class PresetAdapter(
    val activity: Activity,
    @JvmField var entries: ArrayList<ConfigEntry>,
    val names: Array<Int>,
    @JvmField val dispatcher: Dispatcher
) : RecyclerView.Adapter<PresetViewHolder>() {

    var items: ArrayList<ConfigEntry>
        get() = entries
        set(value) { entries = value }

    var selectedIndex: Int = (dispatcher.secondary as PresetList).selectedIndex

    override fun getItemCount(): Int = entries.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PresetViewHolder =
        PresetViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_preset, parent, false))

    override fun onBindViewHolder(holder: PresetViewHolder, position: Int) {
        val entry = entries[position]
        val builtIn = !entry.isCustom && entry.priority >= 0
        holder.titleView.text = if (builtIn && entry.priority < names.size) activity.getString(names[entry.priority]) else entry.label
        holder.iconView.setImageResource(
            if (builtIn && entry.priority < PresetList.PRESET_ICONS.size) PresetList.PRESET_ICONS[entry.priority] else 2131165551
        )
        val selected = position == selectedIndex
        holder.itemView.isSelected = selected
        holder.checkView.visibility = if (selected) View.VISIBLE else View.GONE
        holder.itemView.setOnClickListener { select(holder.bindingAdapterPosition) }
        holder.itemView.setOnLongClickListener(PresetLongClickListener(holder, this))
    }

    /** Applies the preset at [position]: the store selects it and the page shows and applies its bands. */
    fun select(position: Int) {
        if (position == RecyclerView.NO_POSITION) return
        val store = dispatcher.secondary as PresetList
        store.customItems = null
        store.selectPreset(position)
        store.sync(activity)
        store.persist(activity)
        selectedIndex = position
        notifyDataSetChanged()
        val dialog = dispatcher.primary as EqualizerPresetDialog
        dialog.hideProgress()
        dialog.settings.invoke()
    }
}
