package control

import lanrilor.soundspeaker.louder.border.MellaBexActivity
import rocker.BorderTypeListener

/** The joystick's distance listener; the joystick writes the level to the editor's controller. */
class DistanceLevelHandler(val activity: MellaBexActivity) : BorderTypeListener
