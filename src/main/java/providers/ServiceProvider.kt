package providers

import services.ServiceLauncher

/** Hands out the debug panel's service launcher. */
class ServiceProvider {
    private val launcher = ServiceLauncher()

    fun getService(): Any = launcher
}
