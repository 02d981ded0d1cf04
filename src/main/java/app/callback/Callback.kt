package app.callback

/** A click callback receiving the clicked view (or another argument). */
interface Callback {
    operator fun invoke(view: Any): Any
}
