package lighting

import lanrilor.soundspeaker.louder.R

/** Attribute set of the joystick view. */
object RockerViewStyleable {
    /** 0 area background, 1 knob drawable, 2 callback mode, 3 knob scale, 4 distance levels. */
    val attrs: IntArray = R.styleable.RockerView
}
