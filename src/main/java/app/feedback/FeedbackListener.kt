package app.feedback

/** Action a confirm dialog runs when it is answered "no" (the edit-presets delete confirm). */
typealias FeedbackListener = () -> Any?
