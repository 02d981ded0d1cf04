package manager

import android.content.Context
import ads2.NativeCardAdProvider

/** Starts loading the ads the next screen shows (the native card) ahead of time. */
object AdManager {
    @JvmStatic
    fun preload(context: Context) {
        if (NativeCardAdProvider.isAdAllowed(context)) {
            NativeCardAdProvider.INSTANCE.load(context)
        }
    }
}
