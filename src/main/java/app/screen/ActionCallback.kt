/*
 * Whatever kind holds, a click runs ActionRunner.run with -1, the owner's settings and false, then
 * returns Unit as its Any result.
 */
package app.screen

import actions.ActionRunner
import functions.ClickCallback

class ActionCallback(
    val owner: SettingsScreen,
    val kind: Int,
) : ClickCallback {
    override fun invoke(): Any {
        when (this.kind) {
            0 -> {
                ActionRunner.run(-1, owner.settings, false)
            }

            else -> {
                ActionRunner.run(-1, owner.settings, false)
            }
        }
        return Unit
    }
}
