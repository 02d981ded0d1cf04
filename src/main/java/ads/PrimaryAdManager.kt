package ads

import android.app.Activity
import android.content.Context
import app.adevents.AdEventListener
import app.ads4.ActivityAdLoader
import app.ads4.AdStateMachine
import keys.Key
import java.util.LinkedHashMap

/** The interstitial of the main screen: shown when the main screen opens and one is ready. */
class PrimaryAdManager(private val appContext: Context) : ActivityAdLoader() {

    /** The request of this slot. */
    val loader: Loader = Loader(stateMachine)

    val listeners: ArrayList<AdEventListener>
        get() = holder

    class Loader(private val machine: AdStateMachine) {
        /** Drops the loaded or loading ad. */
        fun disconnect() = machine.reset()
    }

    override fun buildEntries(context: Context): LinkedHashMap<Key, String> = SlotConfig.entries(context)

    override fun getName(): String = com.bumptech.glide.c_2.i("", "")

    override fun isEnabled(): Boolean = SlotConfig.isEnabled(appContext)

    fun isAvailable(context: Context): Boolean = canShow(context)

    /** Shows the ready ad over [activity]. */
    override fun show(activity: Activity) {
        if (canShow(activity)) refresh(activity) else super.show(activity)
    }

    class Holder {
        fun getPrimary(context: Context): PrimaryAdManager =
            instance ?: synchronized(this) {
                instance ?: PrimaryAdManager(context.applicationContext ?: context).also { instance = it }
            }
    }

    companion object {
        @Volatile
        @JvmField
        var instance: PrimaryAdManager? = null

        @JvmField
        val holder = Holder()
    }
}
