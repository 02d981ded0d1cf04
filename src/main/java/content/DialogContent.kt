package content

/** Title, message and the two button texts of a debug message dialog (null: default text). */
class DialogContent(val title: String, val message: String, val positive: String?, val negative: String?)
