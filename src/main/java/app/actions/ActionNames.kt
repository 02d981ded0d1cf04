package app.actions

/**
 * Intent actions of the notification buttons, the widget and the wake receiver/activity.
 * Boost commands reach `app.audio.VolumeController.handleAction`; [getWakeAction] and
 * [getBoosterAction] open the app, so they are never sent as a broadcast ([blockedAction]).
 */
object ActionNames {
    @JvmField val actionPrefix = "lanrilor.soundspeaker.louder.action."
    @JvmField val value = actionPrefix

    @JvmStatic fun toggleBoostAction() = actionPrefix + "TOGGLE_BOOST"
    @JvmStatic fun increaseBoostAction() = actionPrefix + "INCREASE_BOOST"
    @JvmStatic fun decreaseBoostAction() = actionPrefix + "DECREASE_BOOST"

    @JvmStatic fun getPlayPause() = actionPrefix + "PLAY_PAUSE"
    @JvmStatic fun getNext() = actionPrefix + "NEXT"
    @JvmStatic fun getStop() = actionPrefix + "STOP"
    @JvmStatic fun getClose() = actionPrefix + "CLOSE"

    /** Opens the app (widget tap). */
    @JvmStatic fun getWakeAction() = actionPrefix + "WAKE"
    /** Opens the main screen. */
    @JvmStatic fun getBoosterAction() = actionPrefix + "BOOSTER"
    @JvmStatic fun getActionOne() = actionPrefix + "ACTION_ONE"
    @JvmStatic fun getActionTwo() = actionPrefix + "ACTION_TWO"

    @JvmStatic fun blockedAction() = getWakeAction()
    @JvmStatic fun blockedExtraAction() = getBoosterAction()
}
