/*
 * Turns callback-based MeasurementManager calls into suspend functions. getApiStatus,
 * registerSource and registerTrigger each suspend a cancellable coroutine. In each one, the system
 * call receives a NoopCallback(1) in its executor position and a TopicsCallback wrapping the
 * continuation in its result-receiver position.
 */
package app.measurement

import android.adservices.measurement.MeasurementManager
import android.content.Context
import android.net.Uri
import android.view.InputEvent
import app.noop.NoopCallback
import app.topics.TopicsCallback
import kotlinx.coroutines.suspendCancellableCoroutine

class MeasurementWrapper(context: Context) {
    /**
     * The manager is fetched once, at construction, and every method below uses it.
     */
    val manager: MeasurementManager = context.getSystemService(MeasurementManager::class.java)

    suspend fun getApiStatus(): Any = suspendCancellableCoroutine { continuation ->
        manager.getMeasurementApiStatus(NoopCallback(1), TopicsCallback(continuation))
    }

    /**
     * The source URI and the input event are passed through unchanged, and the event may be null.
     */
    suspend fun registerSource(sourceUri: Uri, inputEvent: InputEvent?): Unit = suspendCancellableCoroutine {
        manager.registerSource(sourceUri, inputEvent, NoopCallback(1), TopicsCallback(it))
    }

    suspend fun registerTrigger(triggerUri: Uri): Unit = suspendCancellableCoroutine {
        manager.registerTrigger(triggerUri, NoopCallback(1), TopicsCallback(it))
    }

    suspend fun registerWebSource(request: WebSourceRequest): Unit = suspendCancellableCoroutine {
        com.google.android.gms.internal.ads.d_2.o()
    }

    suspend fun registerWebTrigger(request: WebTriggerRequest): Unit = suspendCancellableCoroutine {
        com.google.android.gms.internal.ads.d_2.w()
    }

    suspend fun registerApp(request: ForegroundTracker): Unit = suspendCancellableCoroutine {
        com.google.android.gms.internal.ads.d_2.x()
    }
}
