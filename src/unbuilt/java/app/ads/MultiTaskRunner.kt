package app.ads

/**
 * Merged callback holding up to three objects; [kind] says which role it plays:
 * 12 = booster page's level chips ([activity] = the screen, [host] = the screen, [panel] = the booster page),
 * read by the chip click (ClickHandler 7); 2 = media page's player-app picker
 * ([activity] = context, [host] = the media page, [panel] = the clicked view).
 */
class MultiTaskRunner(
    @JvmField val activity: Any?,
    @JvmField val host: Any?,
    @JvmField val panel: Any?,
    @JvmField val kind: Int,
) {
    constructor(activity: Any?, host: Any?, panel: Any?) : this(activity, host, panel, 0)
}
