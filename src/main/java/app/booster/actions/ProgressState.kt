/*
 * A volume value paired with an enabled flag that may be null.
 */
package app.booster.actions

data class ProgressState(val volume: Float, val enabled: Boolean?)
