/*
 * Handles a border-type choice in the activity. It clears the panel container, sets the activity's
 * border type from the chosen index and adds the matching settings panel. It then saves that type
 * to preferences, pushes it to the border preview and posts a follow-up runnable. onThemeSelected
 * forwards unchanged to onBorderTypeSelected, so both listener interfaces share this one path.
 */
package app.mellabex.ui

import app.dispatch.DispatchRunnable
import app.listeners.BorderTypeListener
import config.ThemeSettings as PreferenceStore
import com.bumptech.glide.c_2
import lanrilor.soundspeaker.louder.border.MellaBexActivity

class BorderTypeSelector(
    private val activity: MellaBexActivity
) : BorderTypeListener, ViewUpdateListener {

    override fun onThemeSelected(position: Int, value: String) = onBorderTypeSelected(position, value)

    override fun onBorderTypeSelected(index: Int, type: String) {
        val activity = activity
        // Clearing first leaves only the panel added below. Index 0 adds no panel, and an index
        // outside 0..3 keeps the previous borderType, which is still saved and applied.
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
        // The type is stored twice: in the prefs object's field, and written directly into the
        // named preferences file under KEY_BORDER_TYPE.
        prefs.borderType = borderType
        app.permissions.PreferenceStore.MANAGER.getNamedPreferences(prefs.context, prefs.fileName)
            .putString2(PreferenceStore.KEY_BORDER_TYPE, borderType)
        activity.borderLightView()?.setBorderType(activity.borderType)
        activity.scrollContainer?.post(DispatchRunnable(activity, 24))
    }
}
