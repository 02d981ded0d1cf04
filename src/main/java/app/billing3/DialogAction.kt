package app.billing3

import app.audio.DialogManager

/**
 * Answer of a prompt shown by c_2.b0 ([kind] 3: the settings screen's rating prompt): whatever the
 * answer, the prompt is done and the dialog queue goes on.
 */
class DialogAction(val kind: Int) : (Boolean) -> Unit {
    var answered: Boolean? = null
        private set

    override fun invoke(accepted: Boolean) {
        answered = accepted
        DialogManager.dismiss()
    }
}
