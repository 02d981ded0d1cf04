package app.effects

/**
 * Bass and virtualizer knobs of the equalizer page: [BassVirtualizerEffects][app.audio2.BassVirtualizerEffects]
 * (BassBoost + Virtualizer) below API 29, [DynamicsEffects][app.audio2.DynamicsEffects] (DynamicsProcessing
 * post-EQ bands) from API 29.
 */
abstract class EffectController {
    /** Bass effect is on with a strength above zero. */
    abstract fun isActive(): Boolean

    /** Virtualizer effect is on with a strength above zero. */
    abstract fun isReady(): Boolean

    /** Creates the effects. */
    abstract fun onReset()

    /** Releases the effects. */
    abstract fun onStop()

    /** Bass on/off. */
    abstract fun setCompactMode(z: Boolean)

    /** Virtualizer strength, 0..100. */
    abstract fun setScale(progress: Float)

    /** Bass strength, 0..100. */
    abstract fun setProgress(progress: Float)

    /** Virtualizer on/off. */
    abstract fun setVisibleState(z: Boolean)
}
