package helper

/** The theme helpers, as the booster progress bar imports them. */
typealias AppParentUtils = app.util.AppUtils
