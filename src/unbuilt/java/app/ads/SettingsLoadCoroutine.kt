/*
 * Loads a settings flag on the IO dispatcher, keyed by the current panel state's progress value,
 * and hands the Boolean result back to the panel controller as its visibility.
 */
package app.ads

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import lanrilor.soundspeaker.louder.setting.SettingsActivity

class SettingsLoadCoroutine(
    private val viewModel: PanelStateController,
    private val activity: SettingsActivity,
) {
    suspend fun invokeSuspend() {
        val state = viewModel.currentState()
        // A missing progress or progress value gives the key "0".
        val key = (state.progress?.value ?: 0).toString()

        // Menjalankan loadSettingsFlag di thread IO
        val result = withContext(Dispatchers.IO) {
            loadSettingsFlag(activity, key)
        }

        viewModel.onVisibilityChanged(result as Boolean)
    }
}
