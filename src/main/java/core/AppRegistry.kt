package core

import components.ComponentHolder

/** Registry the debug panel reaches its service launcher through. */
class AppRegistry private constructor() {
    var components: Any? = null
        private set

    fun ensureInitialized() {
        if (components == null) components = ComponentHolder()
    }

    companion object {
        private val instance = AppRegistry()

        @JvmStatic
        fun getInstance(): AppRegistry = instance
    }
}
