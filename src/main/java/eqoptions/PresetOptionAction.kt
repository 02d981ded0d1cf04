/*
 * Gets the accepted name as its single argument and renames the preset at position. It then marks
 * the activity and the equalizer store as changed, saves the presets and redraws that one list
 * row.
 */
package eqoptions

import settings2.ConfigEntry
import lanrilor.soundspeaker.louder.booster.equalizer.EqEditActivity

/** Edit-presets screen: the new name accepted for the preset at [position] renames it. */
class PresetOptionAction(
    val isSaved: Boolean,
    val items: ArrayList<ConfigEntry>,
    val position: Int,
    val activity: EqEditActivity
) : (Any?) -> Unit {
    override fun invoke(p1: Any?) {
        // An argument that is not a String makes this cast throw.
        val name = p1 as String
        // An index outside the list, e.g. position 5 with 5 items, leaves everything untouched.
        if (position < 0 || position >= items.size) return
        items[position].name = name
        activity.changed = true
        val store = activity.equalizerStore
        // The store is marked dirty before persistPresets so the save sees the change.
        store.dirty = true
        store.persistPresets(activity)
        // Refreshes only the renamed row; the other rows are not rebound.
        activity.presetAdapter.notifyItemChanged(position)
    }
}
