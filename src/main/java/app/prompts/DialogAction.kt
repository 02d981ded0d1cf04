package app.prompts

import android.app.Activity

/**
 * A turn in [app.audio.DialogManager]'s queue of prompts. Kind 1: when the queue gives this prompt its
 * turn (`true`) and [activity] is still alive, [callback] shows it; a refused turn does nothing.
 */
class DialogAction(
    @JvmField val activity: Activity,
    @JvmField val callback: () -> Unit,
    @JvmField val kind: Int
) : (Boolean) -> Any? {
    override fun invoke(granted: Boolean): Any? {
        if (kind == 1 && granted && !activity.isFinishing && !activity.isDestroyed) {
            callback()
        }
        return Unit
    }
}
