package guide

/** The FAQ step's guide block (the same class as [container.ComponentContainer]). */
typealias ComponentContainer = container.ComponentContainer
