package rocker

/** When the joystick reports: on each move (ABSOLUTE) or on each change of level (RELATIVE). */
enum class CallBackMode { ABSOLUTE, RELATIVE }
