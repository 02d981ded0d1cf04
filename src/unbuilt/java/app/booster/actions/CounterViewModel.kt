package app.booster.actions

import android.app.Application
import kotlinx.coroutines.flow.MutableStateFlow

class CounterViewModel(application: Application) : androidx.lifecycle.a_2() {
    val counter: MutableStateFlow<Int> = MutableStateFlow(0)
}
