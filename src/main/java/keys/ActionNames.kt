package keys

import com.bumptech.glide.c_2

/** Intent extra keys and contact values of the start flow and the settings screens. */
object ActionNames {
    /** Holders of the paywall's hidden extra key (the entry source); read before the key is used. */
    @JvmField
    val source: String = c_2.i("", "")

    @JvmField
    val prefix: String = source

    /** Support address: the privacy-policy page's contact and the feedback mail's recipient. */
    @JvmField
    val POLICY_EMAIL: String = c_2.i("", "")

    /** Recipient of the feedback mail (the support address). */
    @JvmField
    val feedbackTitle: String = POLICY_EMAIL

    /** Boolean extra: the language screen runs in first-launch (onboarding) mode. */
    @JvmStatic
    fun firstLaunchKey(): String = "first_launch"

    /** The same extra as the settings screen writes it (false: not the first launch). */
    @JvmStatic
    fun extraKey(): String = firstLaunchKey()

    /** Boolean extra: the guide was opened from the launch flow. */
    @JvmStatic
    fun fromLaunchKey(): String = "from_launch"
}
