package styleable

import lanrilor.soundspeaker.louder.R

/** Attribute sets of the colour picker views. */
object ColorPickerStyleable {
    /** 0 start colour, 1 end colour, 2 stroke width, 3 selector mode, 4 selector drawable. */
    val brightnessSlideBar: IntArray = R.styleable.BrightnessSlideBar
}
