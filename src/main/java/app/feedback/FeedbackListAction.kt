package app.feedback

/**
 * Cancel action of a confirm dialog, by [kind]. 12: "delete N presets?" declined in the
 * edit-presets screen; the marked presets ([target], their indexes) stay as they are.
 */
class FeedbackListAction(val target: Any?, val kind: Int) : () -> Any? {
    override fun invoke(): Any? {
        return Unit
    }
}
