package tasks

import lanrilor.soundspeaker.louder.skin.ThemeSettingActivity

/** Posted with a list position; kind 3: scrolls the theme grid to the current theme. */
class IndexedRunnable(val target: Any, val index: Int, val kind: Int) : Runnable {
    override fun run() {
        when (kind) {
            3 -> {
                if (index >= 0) {
                    (target as ThemeSettingActivity).recyclerView?.scrollToPosition(index)
                }
            }
        }
    }
}
