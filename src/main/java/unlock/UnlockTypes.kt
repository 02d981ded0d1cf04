package unlock

/** How locked themes are unlocked; [lockedType] asks for a purchase or a rewarded ad. */
object UnlockTypes {
    const val LOCKED = 1
    const val FREE = 0

    fun lockedType(): Int = LOCKED
}
