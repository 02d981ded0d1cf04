package app.callback

import lanrilor.soundspeaker.louder.skin.ThemeSettingActivity

/** Click callback the theme grid is made with; it holds the theme screen ([kind] 13). */
class ThemeClickCallback(val activity: ThemeSettingActivity, val kind: Int)
