package app.audio

import android.content.Context
import app.audio2.PresetList
import app.billing3.BillingFunctionType
import app.config.AppSettings

/**
 * An audio function whose use time is measured while audio plays ([AudioHelper]):
 * [ModeKeys] the volume booster, [FlagKeys] the equalizer.
 */
interface FunctionHolder {
    fun kind(): BillingFunctionType
    val functionType: BillingFunctionType get() = kind()
    val key: String

    /** Whether the function is on. */
    val isEnabled: (Context) -> Boolean
    val checker: (Context) -> Any? get() = isEnabled
    val readValue: (Context) -> Boolean get() = isEnabled
    fun defaultValue(context: Context): Boolean = isEnabled(context)
    fun isOn(context: Context): Boolean = isEnabled(context)
}

typealias PermissionSource = FunctionHolder

/** The volume booster: on while the boost level is above zero. */
object ModeKeys : FunctionHolder {
    override fun kind() = BillingFunctionType.BOOSTER
    override val key: String = com.bumptech.glide.c_2.i("", "")
    override val isEnabled: (Context) -> Boolean = { AppSettings.getInstance(it).primaryScale > 0f }
}

/** The equalizer: on while its switch is on. */
object FlagKeys : FunctionHolder {
    override fun kind() = BillingFunctionType.EQUALIZER
    override val key: String = com.bumptech.glide.c_2.i("", "")
    override val isEnabled: (Context) -> Boolean = { PresetList.getInstance().also { p -> p.initialize(it) }.enabled }
}

/** The function AppSettings reports for (the booster). */
object AudioTarget {
    @JvmField
    val DEFAULT: FunctionHolder = ModeKeys
}

/** Playback state read by [AudioHelper.queryState]. */
class AudioStatus(@JvmField val active: Boolean, @JvmField val volume: Int) {
    val isActive: Boolean get() = active

    /** Audio is playing and audible. */
    fun shouldEnable(): Boolean = active && volume > 0
}
