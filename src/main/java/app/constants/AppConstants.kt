package app.constants

/** The ad constants holder under its other package name (the same object as constants.AppConstants). */
typealias AppConstants = constants.AppConstants
