package app.theme

import app.util.AppUtils

/** The app-wide theme provider: resolves theme attributes where no screen is at hand. */
object AdContextHolder : ThemeProvider {
    val shared: AdContextHolder get() = this
    val instance: AdContextHolder get() = this
    val themeProvider: AdContextHolder get() = this

    override fun getThemeCost1(): String = AppUtils.getCostTheme1Key()
    override fun getThemeCost2(): String = AppUtils.getCostTheme2Key()
    override fun getThemeCost3(): String = AppUtils.getCostTheme3Key()
    override fun getThemeDefault(): String = AppUtils.getDefaultThemeKey()
    override fun getThemeFree1(): String = AppUtils.getFreeTheme1Key()
}
