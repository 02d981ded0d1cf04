package components

import providers.ServiceProvider

/** The debug registry's components. */
class ComponentHolder {
    val provider: Any = ServiceProvider()
}
