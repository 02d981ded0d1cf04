/*
 * Runs one UI action chosen by kind, casting owner and p1 to the types that branch expects. A
 * mismatched owner or argument throws ClassCastException. Some branches cast p1 and never use it,
 * so they still fail on the wrong argument type before acting. Most branches return Unit, but kind
 * 6 returns a String. Every value outside 0 to 12, negatives included, falls to the ValueDialog
 * branch.
 */
package app.media.control

import android.graphics.drawable.Drawable
import android.view.View
import android.widget.PopupWindow
import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.AppCompatImageView
import app.analytics.AnalyticsTracker
import app.booster.actions.BoosterFragment
import app.dialog2.ConsentFragment
import app.dialog2.InfoDialog
import app.dialog2.OptionDialog
import app.dialog2.PromptDialog
import app.dialog2.ValueDialog
import app.theme.picker.SettingsDialogFragment
import lanrilor.soundspeaker.louder.media.NotifyGuideActivity
import lanrilor.soundspeaker.louder.setting.TermsOfUseActivity
import lanrilor.soundspeaker.louder.skin.ThemeSettingActivity

/**
 * Callback whose action depends on [kind]: closes screens, dialogs and popups (logging an
 * analytics event for some), applies a background drawable, formats a collection item,
 * toggles mute on the booster fragment or clears a text field.
 */
internal class DialogDismissHandler(
    private val owner: Any,
    private val kind: Int,
) : (Any?) -> Any {
    override operator fun invoke(p1: Any?): Any = when (kind) {
        0 -> {
            // The cast only checks the argument's type. The click result is finishing the
            // activity.
            val view = p1 as View
            (owner as NotifyGuideActivity).finish()
        }
        1 -> {
            (owner as SettingsDialogFragment).dismiss()
            AnalyticsTracker.logEvent(com.bumptech.glide.c_2.A(), com.bumptech.glide.c_2.i("", ""))
            Unit
        }
        2 -> {
            val view = p1 as AppCompatImageView
            (owner as TermsOfUseActivity).finish()
        }
        3 -> {
            val view = p1 as AppCompatImageView
            AnalyticsTracker.logEvent(com.bumptech.glide.c_2.F(), com.bumptech.glide.c_2.i("", ""))
            (owner as ThemeSettingActivity).finish()
        }
        4 -> {
            val drawable = p1 as Drawable
            (owner as View).setBackground(drawable)
        }
        5 -> {
            val popup = p1 as View
            (owner as PopupWindow).dismiss()
        }
        // An element that is the collection itself prints as a placeholder. Without this, building
        // the collection's text would recurse into its own toString.
        6 -> if (p1 === owner) "(this Collection)" else p1.toString()
        7 -> {
            val fragment = owner as BoosterFragment
            val muteButton = fragment.muteButton
            if (muteButton != null) {
                // The button's selected flag flips first, and the new state decides the branch.
                muteButton.setSelected(!muteButton.isSelected())
                // When selected, the remembered level and seek position are restored and saved.
                // When unselected, both are recorded and the volume is set to 0. Example: at level
                // 7 and progress 50, unselecting stores 7 and 50 and mutes; selecting again sets
                // level 7 and progress 50.
                if (muteButton.isSelected()) {
                    fragment.audioHelper.setVolume(fragment.lastLevel)
                    fragment.currentLevel = fragment.lastLevel
                    fragment.volumeSeekBar.setProgress(fragment.seekProgress)
                    fragment.saveVolume()
                } else {
                    // The level must be captured before setVolume(0); the other order would store
                    // 0 and leave nothing to restore.
                    fragment.lastLevel = fragment.audioHelper.getVolume()
                    fragment.seekProgress = fragment.volumeSeekBar.getProgress()
                    fragment.audioHelper.setVolume(0)
                }
            }
            Unit
        }
        8 -> {
            (owner as ConsentFragment).dismiss()
            AnalyticsTracker.logEvent(com.bumptech.glide.c_2.i("", ""), com.bumptech.glide.c_2.i("", ""))
            Unit
        }
        9 -> {
            (owner as PromptDialog).dismiss()
            AnalyticsTracker.logEvent(com.bumptech.glide.c_2.G(), com.bumptech.glide.c_2.i("", ""))
            Unit
        }
        10 -> {
            (owner as OptionDialog).dismiss()
            AnalyticsTracker.logEvent(com.bumptech.glide.c_2.G(), com.bumptech.glide.c_2.i("", ""))
            Unit
        }
        11 -> {
            (owner as InfoDialog).dismiss()
            AnalyticsTracker.logEvent(com.bumptech.glide.c_2.z(), com.bumptech.glide.c_2.i("", ""))
            Unit
        }
        12 -> {
            val view = p1 as AppCompatImageView
            val editText = owner as AppCompatEditText
            // Empties the text field. The clicked image view is only type-checked.
            editText.setText("")
        }
        else -> {
            (owner as ValueDialog).dismiss()
            androidx.fragment.app.a_2.t("", "", AnalyticsTracker.instance, com.bumptech.glide.c_2.i("", ""))
            Unit
        }
    }
}
