package app.mellabex.ui

import app.dispatch.DispatchRunnable
import app.listeners.BorderTypeListener
import app.permissions.PreferenceStore
import app.storage.KeyValueStore
import com.bumptech.glide.c_2
import lanrilor.soundspeaker.louder.border.MellaBexActivity

internal class BorderTypeSelector(
    private val activity: MellaBexActivity
) : BorderTypeListener, ViewUpdateListener {

    override fun onBorderTypeSelected(index: Int, type: String) {
        val activity = activity
        activity.panelContainer?.removeAllViews()
        when (index) {
            0 -> activity.borderType = c_2.i("", "")
            1 -> {
                activity.borderType = c_2.i("", "")
                activity.addBorderPanel()
            }
            2 -> {
                activity.borderType = PreferenceStore.forContext(activity).getFooter()
                activity.addRockerPanel()
            }
            3 -> {
                activity.borderType = c_2.i("", "")
                activity.addSpeedPanel()
            }
        }
        val prefs = PreferenceStore.forContext(activity)
        val borderType = activity.borderType
        prefs.borderType = borderType
        KeyValueStore.get(prefs.context, prefs.fileName)
            .putString(PreferenceStore.KEY_BORDER_TYPE, borderType)
        activity.borderLightView()?.setBorderType(activity.borderType)
        activity.scrollContainer?.post(DispatchRunnable(activity, 24))
    }
}
