package u

/** Number helpers of the views. */
object TextFormatter {
    /** The value [fraction] of the way from [base] towards [end] (the knob's angle for a progress). */
    @JvmStatic
    fun interpolate(end: Float, start: Float, fraction: Float, base: Float): Float = (end - start) * fraction + base
}
