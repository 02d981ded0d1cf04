package app.ads4

import android.app.Activity
import android.content.Context
import app.ads2.AppOpenAdManager
import app.appopen.AppOpenController
import app.util4.AppUtils

/** The app-open ad request of [owner]: loads from the owner's current ad unit and reports to [stateAction]. */
class LifecycleHelper(private val owner: AppOpenAdManager) : AppOpenController() {

    var stateAction: AppUtils?
        get() = listener
        set(value) {
            listener = value
        }

    /** A request is in flight. */
    val ready: Boolean
        get() = loading

    fun isAdAvailable(): Boolean = isAvailable()

    override fun getAdUnitId(context: Context): String = owner.getNextText(context)

    override fun getAdName(): String = owner.getLabel()

    fun detach(activity: Activity) {
        destroy(activity.applicationContext)
    }
}
