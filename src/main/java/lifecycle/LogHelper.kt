package lifecycle

import app.logging.ActivityStack

/** The activity tracker as the main screen reaches it: `LogHelper.holder.shared()` is the app's ActivityStack. */
object LogHelper {
    @JvmField
    val holder = Holder()

    class Holder {
        fun shared(): ActivityStack = ActivityStack.getInstance()
    }
}
