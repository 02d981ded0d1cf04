/*
 * Sends each settings-screen button to a dialog, an activity or a preference reset, using the kind
 * fixed when the listener is built. Every branch takes its Context from owner.settings, so the
 * owner must have settings assigned before any click. Dialog branches either construct a dialog,
 * call prepare (or setUp) and then show it, or get a ready-made dialog from a factory or provider
 * and show it directly. Most also pass DismissAction(1), plus a DialogCallback(7) or
 * ResultHandler(9) for the result. Activity branches build an explicit Intent, sometimes with a
 * Bundle of boolean flags, and start it from the same context.
 */
package app.screen

import actions.DismissAction
import android.content.Intent
import android.os.Bundle
import android.view.View
import builder.DialogBuilder
import callbacks.DialogCallback
import components.ComponentHolder
import content.DialogContent
import core.AppRegistry
import core.StyleHolder
import dialogfactory.DialogFactory
import dialogprovider.DialogProvider
import dialogs.ActionDialog
import dialogs.ConfirmDialog
import dialogs.InfoDialog
import dialogs.LevelDialog
import dialogs.NoticeDialog
import dialogs.OptionsDialog
import app.dialog2.PromptDialog
import dialogs.SelectDialog
import dialogs.SwitchDialog
import extras.ExtraKeys
import guidedialogs.GuideDialog
import guidedialogs.TipDialog
import handlers.ResultHandler
import input.InputDialog
import popup.PopupDialog
import prefs.AppPrefs
import prefs.Stage
import providers.ServiceProvider
import services.DialogService
import services.ServiceLauncher
import sheet.BottomDialog
import storage.KeyValueStore
import style.DialogStyle
import textdialog.TextDialog
import lanrilor.soundspeaker.louder.media.NotifyGuideActivity
import lanrilor.soundspeaker.louder.splash.EntranceCrashHandleActivity
import lanrilor.soundspeaker.louder.splash.SplashActivity
import lanrilor.soundspeaker.louder.splash.lan.LanActivity
import lanrilor.soundspeaker.louder.splash.newguide.NewGuideActivity

// Opens the dialog or screen picked by kind from the settings screen.
class DialogClickListener(
    val owner: SettingsScreen,
    val kind: Int,
) : View.OnClickListener {
    override fun onClick(view: View) {
        val screen = owner
        when (this.kind) {
            0 -> {
                val marker = TextDialog.initMarker
                // Unlike the other dialogs, this one is set up with setUp and takes a string
                // resource and a trailing 0 instead of callback objects.
                val dialog = TextDialog(screen.settings, screen.settings.getString(2131820588), 0)
                dialog.setUp()
                dialog.show()
            }

            1 -> {
                val marker = EntranceCrashHandleActivity.initMarker
                val settings = screen.settings
                val firstValue = com.bumptech.glide.c_2.i("", "")
                val secondValue = com.bumptech.glide.c_2.i("", "")
                // Both computed values are added as extras on the explicit Intent before
                // EntranceCrashHandleActivity is started from the settings context.
                val intent = Intent(settings, EntranceCrashHandleActivity::class.java)
                intent.putExtra("", firstValue)
                intent.putExtra("", secondValue)
                settings.startActivity(intent)
            }

            2 -> {
                val marker = ActionDialog.initMarker
                // ActionDialog receives a ResultHandler(9), not the DialogCallback(7) that most
                // other dialogs here use.
                val dialog = ActionDialog(screen.settings, ResultHandler(9), DismissAction(1))
                dialog.prepare()
                dialog.show()
            }

            3 -> {
                val context = screen.settings
                // NotifyGuideActivity is started plainly, with no extras.
                context.startActivity(Intent(context, NotifyGuideActivity::class.java))
            }

            4 -> {
                val marker = GuideDialog.initMarker
                // The factory returns a dialog that is ready to show, so prepare is not called
                // here.
                DialogFactory.createGuideDialog(screen.settings, DialogCallback(7), DismissAction(1)).show()
            }

            5 -> {
                val marker = SelectDialog.initMarker
                val dialog = SelectDialog(screen.settings, DialogCallback(7), DismissAction(1))
                dialog.prepare()
                dialog.show()
            }

            6 -> {
                val marker = InfoDialog.initMarker
                val dialog = InfoDialog(screen.settings, DismissAction(1))
                dialog.prepare()
                dialog.show()
            }

            7 -> {
                val marker = BottomDialog.initMarker
                // BottomDialog gets null as its second argument, so no handler object is supplied.
                val dialog = BottomDialog(screen.settings, null)
                dialog.prepare()
                dialog.show()
            }

            8 -> {
                val marker = PromptDialog.initMarker
                // This is the same call as kind 17, but it is made without first setting the
                // prompt preference.
                com.bumptech.glide.d_2.q(
                    screen.settings,
                    ResultHandler(9),
                    DismissAction(1)
                ).show()
            }

            9 -> {
                val registry = AppRegistry.getInstance()
                // ensureInitialized runs before components is read. The casts expect
                // ComponentHolder, ServiceProvider and ServiceLauncher, and any other runtime type
                // throws ClassCastException.
                registry.ensureInitialized()
                val service =
                    ((registry.components as ComponentHolder).provider as ServiceProvider).getService()
                (service as ServiceLauncher).open(screen.settings)
            }

            10 -> {
                val prefsCompanion = AppPrefs.Companion
                // Each flag is set on the prefs object and also written to KeyValueStore under its
                // own key; newUser becomes true and onboarded becomes false.
                val newUserPrefs = prefsCompanion.getInstance(screen.settings)
                newUserPrefs.newUser = true
                val store = KeyValueStore.Companion
                store.of(newUserPrefs.context).putBoolean(AppPrefs.KEY_NEW_USER, true)

                val onboardPrefs = prefsCompanion.getInstance(screen.settings)
                onboardPrefs.onboarded = false
                store.of(onboardPrefs.context).putBoolean(AppPrefs.KEY_ONBOARDED, false)

                val stagePrefs = prefsCompanion.getInstance(screen.settings)
                // The enum's position is passed, so reordering Stage's constants would change the
                // value that setStage receives.
                stagePrefs.setStage(Stage.INITIAL.ordinal)

                // SplashActivity starts only after all three preference updates have been issued.
                screen.settings.startActivity(
                    Intent(
                        screen.settings,
                        SplashActivity::class.java
                    )
                )
            }

            11 -> {
                val marker = DialogService.initMarker
                val settings2 = screen.settings
                // Kinds 11 to 14 build the dialog the same way and differ only in the sixth
                // argument to build: 11 passes 1, 12 passes 2, 13 passes 3, and 14 passes 0. Two
                // separate DialogStyle instances are created, one passed directly and one wrapped
                // in a StyleHolder.
                val style = DialogStyle()
                val firstText = com.bumptech.glide.c_2.i("", "")
                val secondText = com.bumptech.glide.c_2.i("", "")
                // DialogContent takes the two computed texts, with null in its last two slots.
                val content = DialogContent(firstText, secondText, null, null)
                val wrappedStyle = DialogStyle()
                DialogBuilder.build(settings2, style, content, 0, null, 1, StyleHolder(wrappedStyle)).show()
            }

            12 -> {
                val marker = DialogService.initMarker
                val settings3 = screen.settings
                val style = DialogStyle()
                val firstText = com.bumptech.glide.c_2.i("", "")
                val secondText = com.bumptech.glide.c_2.i("", "")
                val content = DialogContent(firstText, secondText, null, null)
                val wrappedStyle = DialogStyle()
                DialogBuilder.build(settings3, style, content, 0, null, 2, StyleHolder(wrappedStyle)).show()
            }

            13 -> {
                val marker = DialogService.initMarker
                val settings4 = screen.settings
                val style = DialogStyle()
                val firstText = com.bumptech.glide.c_2.i("", "")
                val secondText = com.bumptech.glide.c_2.i("", "")
                val content = DialogContent(firstText, secondText, null, null)
                val wrappedStyle = DialogStyle()
                DialogBuilder.build(settings4, style, content, 0, null, 3, StyleHolder(wrappedStyle)).show()
            }

            14 -> {
                val marker = DialogService.initMarker
                val settings5 = screen.settings
                val style = DialogStyle()
                val firstText = com.bumptech.glide.c_2.i("", "")
                val secondText = com.bumptech.glide.c_2.i("", "")
                val content = DialogContent(firstText, secondText, null, null)
                val wrappedStyle = DialogStyle()
                DialogBuilder.build(settings5, style, content, 0, null, 0, StyleHolder(wrappedStyle)).show()
            }

            15 -> {
                val marker = LanActivity.initMarker
                val context2 = screen.settings
                val intent2 = Intent(context2, LanActivity::class.java)
                val bundle2 = Bundle()
                // The flag goes into a Bundle, and putExtras merges that Bundle into the Intent
                // before the launch.
                bundle2.putBoolean(ExtraKeys.lanKey(), true)
                intent2.putExtras(bundle2)
                context2.startActivity(intent2)
            }

            16 -> {
                val marker = NewGuideActivity.initMarker
                val context3 = screen.settings
                val intent3 = Intent(context3, NewGuideActivity::class.java)
                val bundle3 = Bundle()
                // Same pattern as kind 15, with the boolean under ExtraKeys.guideKey() set to true
                // for NewGuideActivity.
                bundle3.putBoolean(ExtraKeys.guideKey(), true)
                intent3.putExtras(bundle3)
                context3.startActivity(intent3)
            }

            17 -> {
                val prefsCompanion = AppPrefs.Companion
                val promptPrefs = prefsCompanion.getInstance(screen.settings)
                // promptEnabled is set and saved under KEY_PROMPT_ENABLED before the dialog
                // appears; that write is the only difference from kind 8.
                promptPrefs.promptEnabled = true
                KeyValueStore.Companion.of(promptPrefs.context).putBoolean(AppPrefs.KEY_PROMPT_ENABLED, true)
                val marker = PromptDialog.initMarker
                com.bumptech.glide.d_2.q(
                    screen.settings,
                    ResultHandler(9),
                    DismissAction(1)
                ).show()
            }

            18 -> {
                val marker = InputDialog.initMarker
                // InputDialog gets one computed text and a ResultHandler(9) but no DismissAction.
                val dialog = InputDialog(screen.settings, com.bumptech.glide.c_2.i("", ""), ResultHandler(9))
                dialog.prepare()
                dialog.show()
            }

            19 -> {
                val marker = TipDialog.initMarker
                // Like the factory-built dialogs, the provider's dialog is shown without a prepare
                // call.
                val dialog = DialogProvider.createTipDialog(
                    screen.settings,
                    DialogCallback(7),
                    DismissAction(1)
                )
                dialog.show()
            }

            20 -> {
                val marker = SwitchDialog.initMarker
                // Kinds 20 and 21 differ in the boolean passed to createSwitchDialog and in the
                // ActionCallback kind: true pairs with 1 and false with 0. Both ActionCallback
                // kinds run the same action.
                val dialog = DialogFactory.createSwitchDialog(
                    screen.settings,
                    true,
                    ActionCallback(screen, 1),
                    DismissAction(1)
                )
                dialog.show()
            }

            21 -> {
                val marker = SwitchDialog.initMarker
                val dialog = DialogFactory.createSwitchDialog(
                    screen.settings,
                    false,
                    ActionCallback(screen, 0),
                    DismissAction(1)
                )
                dialog.show()
            }

            22 -> {
                val marker = LevelDialog.initMarker
                val dialog = LevelDialog(
                    screen.settings,
                    200.0f,
                    DialogCallback(7),
                    DismissAction(1)
                )
                dialog.prepare()
                dialog.show()
            }

            23 -> {
                val marker = OptionsDialog.initMarker
                val dialog = OptionsDialog(screen.settings, DialogCallback(7), DismissAction(1))
                dialog.prepare()
                dialog.show()
            }

            24 -> {
                val marker = ConfirmDialog.initMarker
                val dialog = ConfirmDialog(screen.settings, DialogCallback(7))
                dialog.prepare()
                // ConfirmDialog's constructor takes no DismissAction, so one is attached with
                // setOnDismissListener after prepare and before show.
                dialog.setOnDismissListener(DismissAction(1))
                dialog.show()
            }

            25 -> {
                val marker = NoticeDialog.initMarker
                // NoticeDialog comes from DialogProvider and receives only a DismissAction.
                DialogProvider.createNoticeDialog(
                    screen.settings,
                    DismissAction(1)
                ).show()
            }

            else -> {
                val marker = PopupDialog.initMarker
                // Any kind above 25 or below 0 reaches this branch.
                android.support.v4.media.session.p_2.v(
                    screen.settings,
                    true,
                    DialogCallback(7),
                    DismissAction(1)
                ).show()
            }
        }
    }
}
