package util

/** The theme helpers, as the views import them. */
typealias AppUtils = app.util.AppUtils
