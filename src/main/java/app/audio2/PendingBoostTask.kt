package app.audio2

import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.repeatOnLifecycle
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay

/** After the popup shown on the preset selector: once the page is back in front, opens the preset sheet. */
class PendingBoostTask(val activity: FragmentActivity, val fragment: BoosterFragment) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        delay(500L)
        var shown = false
        activity.repeatOnLifecycle(Lifecycle.State.RESUMED) {
            if (!shown) {
                shown = true
                fragment.showPresetDialog(activity)
            }
        }
    }
}
