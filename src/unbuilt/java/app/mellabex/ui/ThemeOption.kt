package app.mellabex.ui

import androidx.annotation.DrawableRes

internal data class ThemeOption(
    val name: String,
    val description: String,
    @field:DrawableRes @param:DrawableRes val iconResId: Int
)
