/*
 * Pairs with DebugToggleListenerA to cover the rest of the debug screen's switches. Kinds 0 to 7
 * each set one DebugSettings flag, and every other kind sets isNbGuideEnabled. The settings are
 * fetched on each change, and the checked state is stored unchanged.
 */
package debugtoggle

import android.widget.CompoundButton
import lanrilor.soundspeaker.louder.producelib.DebugAdActivity
import lanrilor.soundspeaker.louder.producelib.DebugSettings

/** Stores one switch of the debug ad screen; kind picks the flag (the other flags: [DebugToggleListenerA]). */
class DebugToggleListenerB(val activity: DebugAdActivity, val kind: Int) : CompoundButton.OnCheckedChangeListener {
    override fun onCheckedChanged(view: CompoundButton, isChecked: Boolean) {
        // Looked up on every change with the activity as context.
        val settings = DebugSettings.getInstance(activity)
        when (kind) {
            0 -> settings.isVideoAdEnabled = isChecked
            1 -> settings.isLanEnabled = isChecked
            // Splash variant of the idle-banner flag, apart from bannerIdle in
            // DebugToggleListenerA.
            2 -> settings.bannerIdleSplash = isChecked
            3 -> settings.isUpgradeMainEnabled = isChecked
            4 -> settings.isAdEnabled = isChecked
            5 -> settings.isSplashEnabled = isChecked
            6 -> settings.isCardLanEnabled = isChecked
            7 -> settings.isBMainEnabled = isChecked
            else -> settings.isNbGuideEnabled = isChecked
        }
    }
}
