/*
 * Handles debounced clicks on a preset row: mode 0 (the check icon) toggles the entry's closed
 * flag, and any other mode (the whole row) opens the options for a visible preset.
 */
package app.audio2

import lanrilor.soundspeaker.louder.booster.equalizer.EqEditActivity

class EqItemClickListener(
    val holder: EqViewHolder,
    val adapter: EqAdapter,
    val mode: Int
) : (Any?) -> Any? {

    override fun invoke(p1: Any?): Any? {
        when (mode) {
            0 -> {
                val currentPos = holder.bindingAdapterPosition
                // -1 means the holder is no longer bound, so a late click is ignored.
                if (currentPos != -1) {
                    val item = adapter.items[currentPos]

                    item.closed = !item.closed
                    adapter.notifyItemChanged(currentPos)
                    (adapter.callback.target as EqEditActivity).updateArrows()
                }
                return Unit
            }
            else -> {
                val pos = holder.bindingAdapterPosition
                if (pos != -1) {
                    val activity = adapter.callback.target as EqEditActivity
                    // Visibility is read from the store's presets, not from adapter.items.
                    if (activity.equalizerStore.getPresets(activity)[pos].visible) {
                        activity.showPresetOptions(pos, false)
                    }
                }
                return Unit
            }
        }
    }
}
