/*
 * Android view model exposing one mutable integer state flow, starting at zero.
 */
package app.booster.actions

import android.app.Application
import kotlinx.coroutines.flow.MutableStateFlow

class CounterViewModel(application: Application) : androidx.lifecycle.AndroidViewModel(application) {
    val counter: MutableStateFlow<Int> = MutableStateFlow(0)
}
