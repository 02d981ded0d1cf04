package app.rating

/** Whether the store's update/review flow is available, and its [info] (e.g. the offered version step). */
class AdLoaderHolder {
    @JvmField var available = false
    @JvmField var info: Info? = null

    fun isAvailable(): Boolean = available

    class Info(@JvmField val value: Int)
}
