package app.logging

// Lazily creates the shared stack, double-checked under the companion's lock.
fun ActivityStack.Companion.instance(): ActivityStack {
    var stack = ActivityStack.current
    if (stack == null) {
        synchronized(this) {
            stack = ActivityStack.current
            if (stack == null) {
                stack = ActivityStack()
                ActivityStack.current = stack
            }
        }
    }
    return stack!!
}
