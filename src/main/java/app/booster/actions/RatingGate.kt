/*
 * Ad-manager subclass tied to a BoosterActivity that drives a rating prompt through shared
 * RatingSession state. prepare shows the dialog controller on the target and publishes it in
 * RatingSession. requestShow lets the callback attach to the host only when a second has passed
 * since the last show and the remembered activity is usable. complete marks the user as rated,
 * shows a message and records the event. The companion methods store the activity for the prompt
 * and decide from stored counters whether a prompt is due.
 */
package app.booster.actions

import android.app.Activity
import android.content.Context
import androidx.activity.ComponentActivity
import app.billing.UpgradeHolder
import app.context.ContextCallback
import app.core.MultiTypeHolder
import app.prefs.PrefsStore
import app.rating.AdLoaderHolder
import app.rating.AdManager
import app.rating.RatingEventHandler
import app.ads.CompositeCallback
import app.ads.RegistrySingleton
import app.session.RatingSession
import kotlinx.coroutines.Job
import com.bumptech.glide.c_2
import lanrilor.soundspeaker.louder.booster.BoosterActivity

class RatingGate(val activity: BoosterActivity) : AdManager() {

    var ratingDialog: Job? = null

    init {
        c_2.i("", "")
    }

    override fun createHolder(): AdLoaderHolder = AdLoaderHolder()

    override fun prepare(target: ComponentActivity) {
        val manager = RegistrySingleton.getInstance()
        manager.checkInitialized()
        val storage = (manager.owner as UpgradeHolder).value
        val openSetting = (storage as MultiTypeHolder).checkConfigMatch().first
        val isEnabled = openSetting as Boolean

        dialogController().show(target, CompositeCallback(0, this, target))
        RatingSession.controller = dialogController()
    }

    override fun requestShow(callback: ContextCallback) {
        val currentTime = System.currentTimeMillis()
        val screenTimeout = currentTime - RatingSession.lastShownAt
        // Calls within 1000 ms of the previous show are dropped. lastShownAt is updated only after
        // the usability check passes.
        if (screenTimeout < 1000L) return

        val activityRef = RatingSession.activityRef
        if (!RatingSession.isUsable(activityRef?.get() as Activity?)) {
            // A missing, collected or unusable activity defers the prompt by setting pending
            // instead of showing it.
            RatingSession.pending = true
            return
        }

        RatingSession.lastShownAt = System.currentTimeMillis()
        host?.let { act_rating -> callback.onAttach(act_rating) }
    }

    override fun complete() {
        host?.let { rc ->
            RatingEventHandler.get(rc).setRated(true)
        }
        host?.let { ctx ->
            val dest = ctx.getString(2131820659)
            RatingSession.showMessage(ctx, dest)
        }
        host?.let { ctx ->
            tracker().record(ctx)
        }
    }

    companion object {
        /** Makes [activity] the screen the prompt at [step] will be shown on. */
        @JvmStatic
        fun prefetch(activity: Activity, step: Int) {
            RatingSession.activityRef = java.lang.ref.WeakReference(activity)
        }

        @JvmStatic
        fun shouldShowRating(context: Context): Boolean {
            val h = RatingEventHandler
            val b = h.get(context).promptCount()
            if (b >= 4) return false
            // Decision order: four or more prompts means no, a forced handler means yes, and
            // otherwise the launch count must exceed the start offset plus the interval. For
            // example, with offset 3 and interval 5, launch 9 shows the prompt and launch 8 does
            // not.
            if (h.get(context).isForced()) return true
            val handler = h.get(context)
            if (handler.startOffset == null) {
                // The start offset is read from preferences once and cached on the handler; -2 is
                // used when nothing is stored.
                handler.startOffset = PrefsStore.provider.of(handler.context).prefs.getInt("", -2)
            }
            val startCount = handler.startOffset ?: -2
            val total = startCount + h.get(context).interval()
            return h.get(context).launchCount() > total
        }
    }
}
