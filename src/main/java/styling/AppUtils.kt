package styling

/** The theme helpers, as the main screen imports them. */
typealias AppUtils = app.util.AppUtils
