/*
 * Answers each preview switch by asking AppState.previewStores for the store of the kept context
 * on every call, so nothing is cached here. instance is a static slot that this class never
 * assigns.
 */
package app.preview

import android.content.Context
import state.AppState

/** The preview (debug) switches of the app, one store per process. */
class PreviewStore(private val context: Context) {
    fun isShowReportAndData(): Boolean = AppState.previewStores.getPreviewStore(context).isShowReportAndData()
    fun isCustomizationEnabled(): Boolean = AppState.previewStores.getPreviewStore(context).isCustomizationEnabled()
    fun isBgMusicEnabled(): Boolean = AppState.previewStores.getPreviewStore(context).isBgMusicEnabled()

    companion object {
        @JvmField
        var instance: PreviewStore? = null
    }
}
