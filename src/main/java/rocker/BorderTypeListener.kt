package rocker

/** Hears the joystick's distance level. */
interface BorderTypeListener {
    fun onDistanceLevel(level: Int) {}
}
