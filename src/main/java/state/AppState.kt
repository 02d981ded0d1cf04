package state

import android.content.Context
import flags.DebugFlags

/** Read side of the debug switches (the debug panel writes them through flags.DebugFlags). */
object AppState {
    @JvmField
    val previewStores = PreviewStores()

    class PreviewStores {
        fun getPreviewStore(context: Context): PreviewStore = PreviewStore(DebugFlags.obtain(context))
    }

    class PreviewStore(private val flags: DebugFlags) {
        fun isShowReportAndData(): Boolean = flags.firstSwitch
        fun isCustomizationEnabled(): Boolean = flags.secondSwitch
        fun isBgMusicEnabled(): Boolean = flags.thirdSwitch
    }
}
