/*
 * Shows a seek-bar dialog whose positions follow the ordinals of the stored config's mode, with
 * three text labels that mark the position in use. onInitViews reads the current mode and hands
 * the seek bar and labels to PlaybackConfigHandler, which reacts to changes. It also wires the OK
 * button through a debounced ClickHandler and themes the window. The settings handler passed in is
 * exposed as onLevelSelected.
 */
package app.dialog

import android.app.Activity
import android.view.View
import androidx.appcompat.widget.AppCompatSeekBar
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import ui.base.BaseDialog
import app.setting.callbacks.SettingsClickHandler
import app.theme.AdContextHolder
import app.theme.picker.ClickHandler
import app.util.AppUtils
import app.config.AppSettings
import lanrilor.soundspeaker.louder.R

class PlaybackSpeedDialog(
    val activity: Activity,
    val settings: SettingsClickHandler
) : BaseDialog(activity) {

    /** Hears the chosen strength (the dialog's [settings] handler). */
    val onLevelSelected: SettingsClickHandler
        get() = settings

    override fun getLayoutId(): Int = R.layout.dialog_speed

    override fun onInitEmpty() {}

    override fun onInitViews() {
        val seekBar = findViewById<AppCompatSeekBar>(R.id.progress)
        // The list order is preset1, preset3, preset2, and each index is matched against the seek
        // bar's progress, so progress 1 selects preset3.
        val textViews = arrayListOf(
            findViewById<AppCompatTextView>(R.id.preset1),
            findViewById<AppCompatTextView>(R.id.preset3),
            findViewById<AppCompatTextView>(R.id.preset2)
        )
        val ctx = activity
        if (seekBar != null) {
            // Progress comes from the mode's enum ordinal, so the enum's order must line up with
            // the seek bar positions and with the label list above.
            seekBar.progress = AppSettings.defaultEncoder.getConfig(ctx).mode.ordinal
            seekBar.setOnSeekBarChangeListener(PlaybackConfigHandler(seekBar, textViews, this))

            // the label at the current progress is selected and gets the selected font
            textViews.forEachIndexed { i, item ->
                item?.isSelected = (i == seekBar.progress)
                item?.typeface = ResourcesCompat.getFont(
                    ctx,
                    if (item?.isSelected == true) 2131230723 else 2131230721
                )
            }
        }

        val ok = findViewById<View>(R.id.ok)
        if (ok != null) {
            // The seek bar handed over here is null when the layout has no R.id.progress view.
            AppUtils.setDebouncedClickListener(ok, ClickHandler(3, this, seekBar))
        }

        // -1 and -2 are MATCH_PARENT width and WRAP_CONTENT height; the transparent background
        // lets the layout's own shape show.
        window?.setLayout(-1, -2)
        window?.setBackgroundDrawableResource(android.R.color.transparent)

        // The navigation bar colour comes from the theme's navigationBarColor attribute, falling
        // back to white_100 when the attribute does not resolve.
        window?.navigationBarColor = ContextCompat.getColor(
            ctx,
            AppUtils.resolveThemeResource(
                AdContextHolder,
                ctx,
                R.attr.navigationBarColor,
                R.color.white_100
            )
        )

        setCanceledOnTouchOutside(true)
    }

    companion object {
        const val DEFAULT_ID: Int = 0
    }
}
