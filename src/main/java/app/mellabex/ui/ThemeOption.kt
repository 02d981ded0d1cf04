/*
 * Pairs a row label and drawable icon with the value that selectType matches.
 */
package app.mellabex.ui

import androidx.annotation.DrawableRes

data class ThemeOption(
    val name: String,
    val value: String,
    @field:DrawableRes @param:DrawableRes val iconResId: Int
)
