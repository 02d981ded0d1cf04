package setup

import app.util2.CalendarHelper

/** What the analytics plugin is started with: the engine's extra arguments and the remote-config helper. */
object AnalyticsSetup {
    @JvmField
    val entries: List<String> = emptyList()

    @JvmField
    val options: CalendarHelper = CalendarHelper.getInstance()
}
