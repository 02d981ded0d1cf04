package style

/** Look of a debug message dialog (the platform default). */
class DialogStyle
