package strings

/** The string helpers, as the app-open ad observer imports them. */
typealias StringUtils2 = text.StringUtils2
