package app.booster.actions

/** The rewarded ad's reward callback: [target] is the rewarded-ad manager told when the reward is earned. */
class AdCallbackHandler(@JvmField val target: Any) {
    val owner: Any
        get() = target
}
