package app.task.queue

/** What the rating dialog names in its title. */
class RateInfo(@JvmField val appName: String)
