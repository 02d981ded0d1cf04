package callbacks

/** A Boolean callback; kind 1 (Settings' ad panel) keeps whether the panel's ad is still pending. */
class BoolCallback(private val kind: Int) : (Boolean) -> Unit {
    @Volatile
    var value = false
        private set

    override fun invoke(flag: Boolean) {
        value = flag
    }
}
