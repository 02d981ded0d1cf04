/*
 * View model holding an enabled flag and a float level as state flows, both written by
 * FftCaptureListener.
 */
package app.booster.actions

import android.app.Application
import kotlinx.coroutines.flow.MutableStateFlow

class LevelViewModel(application: Application) : androidx.lifecycle.AndroidViewModel(application) {
    val enabled: MutableStateFlow<Boolean> = MutableStateFlow(false)
    val level: MutableStateFlow<Float> = MutableStateFlow(0.0f)
}
