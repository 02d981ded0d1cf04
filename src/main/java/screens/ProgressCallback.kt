package screens

import app.booster.actions.BoosterFragment

/** The dial was released at [progress] and the level was allowed: apply it as the user's choice. */
class ProgressCallback(val fragment: BoosterFragment, val progress: Float) : () -> Any? {
    override fun invoke(): Any? {
        val context = fragment.context ?: return null
        BoosterFragment.applyLevel(fragment, context, progress, true)
        return null
    }
}
