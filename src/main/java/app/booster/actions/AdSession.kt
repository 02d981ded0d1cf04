package app.booster.actions

import android.util.Log

/**
 * The boost engine: one per process, it holds the boost effect ([AdHandle], a LoudnessEnhancer on
 * the output mix, session 0) and drives it from the boost level (AppSettings.primaryScale, 0..100).
 * The main screen, the notification/widget commands, the service and the effect restore all go through it.
 */
class AdSession {
    @JvmField var closing = false
    @JvmField var handle: AdHandle? = null
    @JvmField var level = 0f

    /** The effect handle, created on first use. */
    fun getBooster(): AdHandle {
        var h = handle
        if (h == null) {
            h = AdHandle()
            handle = h
        }
        return h
    }

    /** Creates the effect if needed and applies the last level. */
    fun start() {
        update(handle?.level ?: level)
    }

    /** Sets the boost level 0..100 and applies it to the effect. */
    fun update(value: Float) {
        level = value.coerceIn(0f, 100f)
        val booster = getBooster()
        booster.prepare()
        booster.setLevel(level)
    }

    fun applyScale(value: Float) = update(value)

    fun updateRate(rate: Float) = update(rate)

    /** Releases the effect; the next [update] creates a new one. */
    fun reset() {
        if (!closing) {
            closing = true
            level = handle?.level ?: level
            try {
                handle?.close()
            } catch (e: Exception) {
                Log.e(TAG, "reset", e)
            }
            handle = null
            closing = false
        }
    }

    object Holder {
        @Volatile private var session: AdSession? = null

        fun getInstance(): AdSession =
            session ?: synchronized(this) { session ?: AdSession().also { session = it } }
    }

    companion object {
        const val TAG = "BoostEngine"

        @JvmField val holder = Holder

        @JvmStatic fun getInstance(): AdSession = Holder.getInstance()
    }
}
