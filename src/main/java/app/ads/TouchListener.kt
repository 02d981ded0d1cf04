package app.ads

import androidx.core.graphics.drawable.toBitmap

/**
 * Merged listener holding a [target]; [kind] says its role. Kind 0: the booster page held by
 * `listener.VolumeReceiver` (volume changes re-sync the page). Other kinds are added by their users.
 */
class TouchListener(@JvmField val target: Any?, @JvmField val kind: Int) :
    app.theme.picker.listeners.PickerCallback, androidx.core.view.OnApplyWindowInsetsListener {

    /** Kind 16: a screen's toolbar takes the status bar's height as its top padding. */
    override fun onApplyWindowInsets(view: android.view.View, insets: androidx.core.view.WindowInsetsCompat): androidx.core.view.WindowInsetsCompat {
        if (kind == 16) {
            val top = insets.getInsets(androidx.core.view.WindowInsetsCompat.Type.statusBars()).top
            view.setPadding(view.paddingLeft, top, view.paddingRight, view.paddingBottom)
        }
        return insets
    }

    /** Kind 3: the music app picked on the settings screen is stored and its icon shown on the row. */
    override fun onItemSelected(item: app.theme.picker.ThemeItem) {
        if (kind != 3) return
        val activity = target as lanrilor.soundspeaker.louder.setting.SettingsActivity
        val settings = app.config.AppSettings.getInstance(activity)
        settings.text = item.packageName ?: ""
        val icon = item.icon ?: return
        try {
            val path = app.audio.MediaAppHelper.ensureStorageFile(activity)
            val bitmap = icon.toBitmap()
            java.io.FileOutputStream(path).use { bitmap.compress(android.graphics.Bitmap.CompressFormat.PNG, 100, it) }
            activity.backImage.setImageBitmap(bitmap)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
