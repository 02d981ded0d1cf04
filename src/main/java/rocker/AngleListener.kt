package rocker

/** The joystick's angle listener is the editor's callback adapter (its `rotateBorder`). */
typealias AngleListener = app.core3.CallbackAdapter
