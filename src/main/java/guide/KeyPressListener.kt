package guide

import android.content.DialogInterface
import android.view.KeyEvent
import lanrilor.soundspeaker.louder.splash.EntranceCrashHandleActivity

/** Back key on the corrupted-install dialog closes it (its dismiss listener ends the screen). */
class KeyPressListener(val activity: EntranceCrashHandleActivity, val kind: Int) : DialogInterface.OnKeyListener {

    override fun onKey(dialog: DialogInterface?, keyCode: Int, event: KeyEvent?): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK && event?.action == KeyEvent.ACTION_UP) {
            dialog?.dismiss()
            return true
        }
        return false
    }
}
