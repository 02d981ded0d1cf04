package app.config

/**
 * Stages of the first launch, stored as an int (AppSettings launch step / int value) and compared by
 * [ordinal]: 0 new user, 1 language chosen, 2 guide seen, 3 paywall passed, 4 main screen reached.
 * The app names the same stage under several names; [ENABLED]/[DISABLED] are the two values of the
 * ad-type index.
 */
class AdType private constructor(@JvmField val ordinal: Int) {

    companion object {
        @JvmField val OFF = AdType(0)
        @JvmField val LANGUAGE = AdType(1)
        @JvmField val GUIDE = AdType(2)
        @JvmField val BASELINE = AdType(3)
        @JvmField val DEFAULT = AdType(3)
        @JvmField val FINISHED = AdType(4)
        @JvmField val ENTRY = AdType(4)
        @JvmField val ADVANCED = AdType(4)
        @JvmField val MINIMUM = AdType(4)

        @JvmField val DISABLED = AdType(0)
        @JvmField val ENABLED = AdType(1)
    }
}
