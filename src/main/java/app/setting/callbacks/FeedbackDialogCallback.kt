package app.setting.callbacks

/** The thanks dialog's dismiss listener of the feedback screen (ActionDismissListener kind 0). */
typealias FeedbackDialogCallback = ActionDismissListener
