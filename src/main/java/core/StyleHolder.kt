package core

import style.DialogStyle

/** Wraps the style a debug message dialog is built with. */
class StyleHolder(val style: DialogStyle)
