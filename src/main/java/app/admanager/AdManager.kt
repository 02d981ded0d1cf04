package app.admanager

import android.app.Activity
import android.content.Context
import android.os.Handler
import android.os.Looper
import android.widget.Toast
import androidx.activity.ComponentActivity
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.context.ContextCallback
import app.util3.ProgressState
import java.lang.ref.WeakReference

/**
 * Base of a screen's ad panel (an ad the user may watch from a screen): the screen it is attached to,
 * the state of its request ([getStatus]) and the hooks a panel overrides.
 */
abstract class AdManager {

    /** The panel's request state as the screens read it. */
    class Status {
        @JvmField
        var progress: ProgressState? = null
    }

    class LoadState {
        @JvmField
        var isCompleted = false

        @JvmField
        var result: ProgressState? = null
    }

    /** Screen bookkeeping of the panel. */
    class AppData {
        @JvmField var mCurrentState: LoadState? = null
        @JvmField var mLastInterstitialTime = 0L
        @JvmField var mCurrentActivity: WeakReference<Activity>? = null
        @JvmField var mPendingInterstitial = false

        fun isValidActivity(activity: Activity?): Boolean =
            activity != null && !activity.isFinishing && !activity.isDestroyed

        fun showMessage(context: Context, message: String) {
            Toast.makeText(context, message, Toast.LENGTH_SHORT).show()
        }
    }

    /** Loads the panel's ad for a screen. */
    inner class Loader {
        fun load(activity: Activity) {
            val state = getLoadState()
            state.isCompleted = false
            state.result = ProgressState(1, 0)
            getStatus().progress = state.result
            onLoadRequested(activity)
        }
    }

    inner class State {
        val loaded: Boolean
            get() = getStatus().progress?.code == 2

        fun load(host: Activity, callback: Any?) {
            getAdLoader().load(host)
        }
    }

    private val status = Status()
    private val loadState = LoadState()
    private val loader = Loader()
    private val state = State()
    private val events = MutableLiveData<ProgressState?>()

    @JvmField
    val appData = AppData()

    @JvmField
    var hostActivity: Activity? = null

    @JvmField
    val handler = Handler(Looper.getMainLooper())

    val context: Context?
        get() = hostActivity

    val adLoaderHolder: AdLoaderHolder?
        get() = getLoaderHolder()

    abstract fun getLoaderHolder(): AdLoaderHolder

    fun createHolder(): AdLoaderHolder = getLoaderHolder()

    fun getStatus(): Status = status

    fun currentState(): Status = status

    fun getLoadState(): LoadState = loadState

    fun getAdLoader(): Loader = loader

    fun getState(): State = state

    /** What shows the panel's ad (posted as app.runtime.dispatch.DispatchRunnable kind 2): the panel itself. */
    fun getController(): AdManager = this

    /** Shows the loaded ad on [activity]; [listener] is the caller's touch/close listener. Without an ad nothing shows. */
    fun show(activity: Activity, listener: Any?) {
        if (getState().loaded && appData.isValidActivity(activity)) showInitialAd()
    }

    /** Changes of the request state, for the screen to observe. */
    fun storeEvent(): LiveData<ProgressState?> = events

    open fun attach(component: ComponentActivity) {
        hostActivity = component
        appData.mCurrentActivity = WeakReference(component)
        onActivityAttached(component)
    }

    fun prepare(target: ComponentActivity) = attach(target)

    open fun onActivityAttached(owner: ComponentActivity) {}

    open fun showIfReady(contextCallback: ContextCallback) {}

    open fun showInitialAd() {}

    open fun onStart() {}

    open fun onStop() {}

    /** A load was asked; the panel has no ad source of its own, so the request ends without an ad. */
    protected open fun onLoadRequested(activity: Activity) {
        loadState.isCompleted = true
        loadState.result = ProgressState(4, 0)
        status.progress = loadState.result
        events.value = loadState.result
    }
}
