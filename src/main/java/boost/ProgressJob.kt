package boost

import android.content.Context
import android.content.Intent
import androidx.core.content.ContextCompat
import kotlinx.coroutines.CoroutineScope
import kotlin.coroutines.Continuation
import lanrilor.soundspeaker.louder.booster.BoosterActivity
import lanrilor.soundspeaker.louder.booster.BoosterService

/**
 * Started on the main screen's lifecycle scope once the screen is verified: starts the booster
 * service in the foreground and binds it ([BoosterActivity.serviceConnection] hands the service
 * to the screen).
 */
class ProgressJob(val activity: BoosterActivity, val completion: Continuation<Unit>?) :
    suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        if (activity.isFinishing || activity.isDestroyed) return
        val intent = Intent(activity, BoosterService::class.java)
        try {
            ContextCompat.startForegroundService(activity, intent)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        if (!activity.serviceBound) {
            activity.serviceBound =
                activity.bindService(intent, activity.serviceConnection, Context.BIND_AUTO_CREATE)
        }
    }
}
