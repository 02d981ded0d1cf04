/*
 * Dialog-result callback whose argument type depends on mode: mode 24 expects a String, and every
 * other mode expects a Boolean. The secondary constructor fills in the page and the two Ref
 * holders that mode 24 forwards to savePreset. With the primary constructor they stay null.
 */
package app.booster.actions

import androidx.fragment.app.FragmentActivity
import app.audio.DialogManager
import ui.base.BaseDialog
import app.dialog2.PromptDialog
import app.prompts.PromptFactory

class DialogResultHandler(val fragment: FragmentActivity, val mode: Int) : (Any?) -> Unit {
    // Kind 24: the equalizer page's "save as preset" name dialog.
    var eqPage: app.audio2.BoosterFragment? = null
    var candidate: kotlin.jvm.internal.Ref.ObjectRef<String>? = null
    var counter: kotlin.jvm.internal.Ref.IntRef? = null

    constructor(
        page: app.audio2.BoosterFragment,
        candidate: kotlin.jvm.internal.Ref.ObjectRef<String>,
        activity: FragmentActivity,
        counter: kotlin.jvm.internal.Ref.IntRef,
        mode: Int
    ) : this(activity, mode) {
        this.eqPage = page
        this.candidate = candidate
        this.counter = counter
    }

    override fun invoke(p1: Any?) {
        // Mode 24 is handled first because its argument is a String, so the Boolean cast below
        // would fail for it. A null eqPage makes this a no-op.
        if (mode == 24) {
            eqPage?.savePreset(fragment, p1 as String, candidate?.element, counter)
            return
        }
        val result = p1 as Boolean
        when (mode) {
            0 -> {
                if (result) {
                    DialogManager.showDialog(fragment, PromptFactory.create(fragment, DialogManager.sentinel))
                }
            }
            else -> {
                // Unlike mode 0, every other mode shows its PromptDialog whatever the Boolean
                // value is.
                val notif: BaseDialog = PromptDialog(fragment, DialogManager.sentinel)
                notif.setup()
                DialogManager.showDialog(fragment, notif)
            }
        }
    }
}
