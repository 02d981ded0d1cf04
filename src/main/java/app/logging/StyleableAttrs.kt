/*
 * Exposes the generated attribute-index arrays of the custom views as static fields, so Java code
 * reads each set from one object.
 */
package app.logging

import lanrilor.soundspeaker.louder.R

/** The custom views' attribute sets (declare-styleable in res/values/attrs.xml, in index order). */
object StyleableAttrs {
    /**
     * Holds the BoosterProgressBar set under a general name; every other field keeps its set's own
     * name.
     */
    @JvmField val attrs: IntArray = R.styleable.BoosterProgressBar
    @JvmField val BoosterSpectrum: IntArray = R.styleable.BoosterSpectrum
    @JvmField val BoosterThumb: IntArray = R.styleable.BoosterThumb
    @JvmField val CustomSeekBar: IntArray = R.styleable.CustomSeekBar
    @JvmField val GradientTextView: IntArray = R.styleable.GradientTextView
    @JvmField val ProgressView: IntArray = R.styleable.ProgressView
    @JvmField val StrokeTextView: IntArray = R.styleable.StrokeTextView
}
