/*
 * Copies a switch toggle into the shared DebugFlags object and into persistent storage. Each
 * branch gets the flags for the owner's settings, sets one field, then stores the same boolean
 * under the matching key in the DebugFlags preference file.
 */
package app.screen

import android.widget.CompoundButton
import flags.DebugFlags
import storage.KeyValueStore

// Stores the state of one of the debug switches; kind picks the switch.
class CheckedChangeListener(
    val owner: SettingsScreen,
    val kind: Int,
) : CompoundButton.OnCheckedChangeListener {

    override fun onCheckedChanged(view: CompoundButton?, isChecked: Boolean) {
        when (this.kind) {
            0 -> {
                val flagsCompanion = DebugFlags.Companion
                val flags = flagsCompanion.obtain(owner.settings)
                flags.firstSwitch = isChecked
                // The field and the stored key get the same isChecked value one after the other,
                // and the store is opened through flags.context rather than owner.settings.
                KeyValueStore.Companion.of(flags.context, DebugFlags.PREFS_NAME)
                    .putBoolean(DebugFlags.KEY_FIRST_SWITCH, isChecked)
            }

            1 -> {
                val flagsCompanion = DebugFlags.Companion
                val flags = flagsCompanion.obtain(owner.settings)
                flags.secondSwitch = isChecked
                KeyValueStore.Companion.of(flags.context, DebugFlags.PREFS_NAME)
                    .putBoolean(DebugFlags.KEY_SECOND_SWITCH, isChecked)
            }

            else -> {
                // Any kind other than 0 and 1, negative values included, reaches this branch and
                // writes the third switch.
                val flagsCompanion = DebugFlags.Companion
                val flags = flagsCompanion.obtain(owner.settings)
                flags.thirdSwitch = isChecked
                KeyValueStore.Companion.of(flags.context, DebugFlags.PREFS_NAME)
                    .putBoolean(DebugFlags.KEY_THIRD_SWITCH, isChecked)
            }
        }
    }
}
