package app.identity

import com.google.android.gms.ads.initialization.InitializationStatus
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener

/** Told when the ads SDK finished starting; remembers that it did. */
class InitializationListener : OnInitializationCompleteListener {
    override fun onInitializationComplete(initializationStatus: InitializationStatus) {
        initialized = true
    }

    companion object {
        @Volatile
        @JvmField
        var initialized = false
    }
}
