package app.admanager

/** The listener an ad panel registered with its ad client, so it can be taken off again. */
class AdLoaderHolder {
    @JvmField
    var listener: Any? = null

    @JvmField
    var client: Client? = null

    class Client {
        private val listeners = ArrayList<Any>()

        fun register(listener: Any) {
            if (!listeners.contains(listener)) listeners.add(listener)
        }

        fun unregister(listener: Any) {
            listeners.remove(listener)
        }
    }
}
