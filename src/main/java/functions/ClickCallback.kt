package functions

/** A callback without argument (a click or supplier action); returns its result or Unit. */
interface ClickCallback : () -> Any
