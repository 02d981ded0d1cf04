/*
 * Each class is a DebugDialog whose title names the app dialog it stands for and whose result
 * lambda sets what the buttons do. ActionDialog hands both answers to its result handler. The
 * callback and action classes run them only on OK (true). InfoDialog and NoticeDialog pass no
 * handler, so their buttons only close. prepare must still be called before show, or the buttons
 * are missing.
 */
package dialogs

import android.app.Activity
import actions.DismissAction
import callbacks.DialogCallback
import handlers.ResultHandler

/** Debug previews of the app's dialogs (debug panel, app.screen.DialogClickListener). */
class ActionDialog(activity: Activity, result: ResultHandler, dismiss: DismissAction) :
    DebugDialog(activity, "ActionDialog", { result(it) }, dismiss) {
    companion object { @JvmField val initMarker = 0 }
}

/**
 * Cancel does nothing beyond closing; only OK runs the callback.
 */
class SelectDialog(activity: Activity, callback: DialogCallback, dismiss: DismissAction) :
    DebugDialog(activity, "SelectDialog", { if (it) callback() }, dismiss) {
    companion object { @JvmField val initMarker = 0 }
}

/**
 * A null handler makes both buttons plain closers.
 */
class InfoDialog(activity: Activity, dismiss: DismissAction) :
    DebugDialog(activity, "InfoDialog", null, dismiss) {
    companion object { @JvmField val initMarker = 0 }
}

/**
 * The title shows the Float as Kotlin prints it, e.g. level 1.5f gives "LevelDialog 1.5".
 */
class LevelDialog(activity: Activity, val level: Float, callback: DialogCallback, dismiss: DismissAction) :
    DebugDialog(activity, "LevelDialog $level", { if (it) callback() }, dismiss) {
    companion object { @JvmField val initMarker = 0 }
}

class OptionsDialog(activity: Activity, callback: DialogCallback, dismiss: DismissAction) :
    DebugDialog(activity, "OptionsDialog", { if (it) callback() }, dismiss) {
    companion object { @JvmField val initMarker = 0 }
}

/**
 * No dismiss action is passed, so DebugDialog sets no dismiss listener for it.
 */
class ConfirmDialog(activity: Activity, callback: DialogCallback) :
    DebugDialog(activity, "ConfirmDialog", { if (it) callback() }) {
    companion object { @JvmField val initMarker = 0 }
}

class NoticeDialog(activity: Activity, dismiss: DismissAction) :
    DebugDialog(activity, "NoticeDialog", null, dismiss) {
    companion object { @JvmField val initMarker = 0 }
}

/**
 * Title is "SwitchDialog on" when on is true, else "SwitchDialog off"; action runs on OK whatever
 * the flag.
 */
class SwitchDialog(activity: Activity, val on: Boolean, action: () -> Any, dismiss: DismissAction) :
    DebugDialog(activity, "SwitchDialog " + (if (on) "on" else "off"), { if (it) action() }, dismiss) {
    companion object { @JvmField val initMarker = 0 }
}
