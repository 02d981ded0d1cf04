/*
 * Runs an interstitial panel on top of PanelStateController, keeping its state in the shared
 * appData and reporting to two callbacks. showIfReady throttles calls and checks the current
 * activity before handing the host activity to the given callback. If the activity is missing or
 * invalid, it sets a pending flag instead. Visibility changes and onStart push booleans to the
 * callbacks. onStop either shows one message or shows another and reloads the ad loader, depending
 * on the load result code.
 */
package app.notify

import android.app.Activity
import androidx.activity.ComponentActivity
import app.ads.PanelStateController
import app.admanager.AdLoaderHolder
import callbacks.BoolCallback
import app.context.ContextCallback
import app.setting.callbacks.SettingsClickHandler
import com.bumptech.glide.c_2

class InterstitialController(
    resultCallback: SettingsClickHandler,
    toggleCallback: BoolCallback
) : PanelStateController(AdLoaderHolder()) {
    val resultCallback: SettingsClickHandler
    val toggleCallback: BoolCallback

    init {
        c_2.i("", "")
        c_2.i("", "")
        this.resultCallback = resultCallback
        this.toggleCallback = toggleCallback
    }

    override fun onActivityAttached(owner: ComponentActivity) {
        appData.mCurrentState = getLoadState()
    }

    override fun showIfReady(contextCallback: ContextCallback) {
        // Calls within 1000 ms of the last successful one are dropped without setting the pending
        // flag.
        if (System.currentTimeMillis() - appData.mLastInterstitialTime < 1000L) return

        val activity: Activity? = appData.mCurrentActivity?.get() as Activity?
        if (!appData.isValidActivity(activity)) {
            // The timestamp is left unchanged here, so a later attempt is not throttled by this
            // failed one.
            appData.mPendingInterstitial = true
            return
        }

        appData.mLastInterstitialTime = System.currentTimeMillis()
        // Nothing is handed to the callback if hostActivity is null, but the timestamp has already
        // been updated.
        hostActivity?.let { contextCallback.onAttach(it) }
    }

    override fun showInitialAd() {
        hostActivity?.let { appData.showMessage(it, it.getString(2131820659)) }
        hostActivity?.let { getAdLoader().load(it) }
    }

    override fun onVisibilityChanged(show: Boolean) {
        // Reports true while the panel is shown or while the state is still active.
        resultCallback.invoke(show || isActiveState())
    }

    override fun onStart() {
        // Passes true until the load state is completed.
        toggleCallback.invoke(!getLoadState().isCompleted)
    }

    override fun onStop() {
        // With result code 1, only a message is shown and no new load starts. With any other code
        // or a null result, a different message is shown and the ad loader loads again.
        val isLoading = getLoadState().result?.code == 1
        if (isLoading) {
            hostActivity?.let { appData.showMessage(it, it.getString(2131821215)) }
        } else {
            hostActivity?.let { appData.showMessage(it, it.getString(2131820659)) }
            hostActivity?.let { getAdLoader().load(it) }
        }
    }
}
