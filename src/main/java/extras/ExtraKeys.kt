package extras

import keys.ActionNames

/** Intent extras the debug panel opens the onboarding screens with. */
object ExtraKeys {
    /** The language screen in first-launch mode. */
    @JvmStatic
    fun lanKey(): String = ActionNames.firstLaunchKey()

    /** The guide opened from the launch flow. */
    @JvmStatic
    fun guideKey(): String = ActionNames.fromLaunchKey()
}
