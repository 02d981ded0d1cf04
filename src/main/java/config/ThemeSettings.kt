/*
 * Holds one process-wide set of display and border-light settings, read lazily from a
 * PreferenceStore and kept in nullable fields that double as a cache. Each getter fills its field
 * from the store on first use and returns the field from then on, so later changes to the store
 * are not seen until the field is reset to null. Most values come from the named file prefName;
 * the enabled, primary, dark-mode and premium flags come from the defaults file. loadThemeKey,
 * reached through borderStyle, clears most named-file caches at once, and setSelectedKey,
 * setRecentItems and setPremium are the only paths that write back to the store. The single
 * instance is created by getInstance in the companion and reached through several aliases that all
 * end there.
 */
package config

import android.content.Context
import android.graphics.Color
import android.support.v4.media.session.p_2

import app.permissions.PreferenceStore
import app.model.ListState

import com.bumptech.glide.c_2

import org.json.JSONArray

// The store under its two forms (defaults file and named file).
private fun PreferenceStore.Companion.get(context: Context): PreferenceStore =
    MANAGER.getDefaultPreferences(context)

/**
 * The named form serves every read that passes prefName; the one-argument form above serves the
 * primary, dark-mode, premium and enabled flags.
 */
private fun PreferenceStore.Companion.get(context: Context, name: String): PreferenceStore =
    MANAGER.getNamedPreferences(context, name)

class ThemeSettings
/**
 * Private, so the only instance comes from the companion's getInstance, which passes the
 * application context.
 */
private constructor(val context: Context) {

    // Computed once at construction; it must stay declared above the offset properties further
    // down, because their initializers call store(), which reads prefName.
    val prefName: String =
        c_2.i("", "")
    // Each cached field is null until its getter first reads the store; after that the getter
    // returns the field and the store is not read again unless something sets it back to null.
    private var cachedPrimaryEnabled: Boolean? = null
    private var cachedDarkMode: Boolean? = null
    private var cachedPremium: Boolean? = null
    private var cachedSelectedKey: String? = null
    private var cachedItems: ArrayList<ListState>? = null
    private var cachedRecentItems: ArrayList<String>? = null
    private var cachedSelectedItem: ListState? = null
    private var cachedGravity: Int? = null
    private var cachedMinWidth: Int? = null
    private var cachedMaxWidth: Int? = null
    private var cachedPageLimit: Int? = null
    private var cachedHintsShown: Boolean? = null

    private var cachedTitle: String? = null
    private var cachedColumns: Int? = null
    private var cachedGridSpacing: Int? = null
    private var cachedPadding: Int? = null
    private var cachedMargin: Int? = null
    private var cachedTextSize: Int? = null


    // Public, unlike its neighbours, so callers can assign or clear it directly; loadThemeKey does
    // not reset it.
    var cachedOpacity: Int? = null
    private var cachedWidth: Int? = null
    private var cachedStrokeWidth: Int? = null
    private var cachedHeight: Int? = null
    private var cachedStartOffset: Int? = null
    private var cachedElevation: Int? = null
    private var cachedScaleX: Float? = null
    private var cachedSpacing: Float? = null
    private var cachedCornerRadius: Int? = null
    private var cachedScaleY: Float? = null
    private var cachedRadius: Float? = null

    private var cachedFooter: String? = null




    // Read from the defaults file with true as the fallback; loadThemeKey does not reset this
    // cache, so once read the value stays fixed for this instance.
    fun isPrimaryEnabled(): Boolean {
        if (cachedPrimaryEnabled == null) {
            cachedPrimaryEnabled =
                PreferenceStore.get(context).getBoolean(PRIMARY_ENABLED_KEY, true)
        }
        return cachedPrimaryEnabled!!
    }

    // Defaults file, false when nothing is stored; like the primary flag it is never reset after
    // the first read.
    fun isDarkMode(): Boolean {
        if (cachedDarkMode == null) {
            cachedDarkMode = PreferenceStore.get(context).getBoolean(DARK_MODE_KEY, false)
        }
        return cachedDarkMode!!
    }


    // getInt on this store is called with the number first and the key second, the reverse of the
    // getBoolean, getFloat and getString calls here; every Int getter and border property below
    // uses the same order.
    fun getGravity(): Int {
        if (cachedGravity == null) {
            cachedGravity = PreferenceStore.get(context, prefName).getInt(40, GRAVITY_KEY)
        }
        return cachedGravity!!
    }

    fun getMinWidth(): Int {
        if (cachedMinWidth == null) {
            cachedMinWidth = PreferenceStore.get(context, prefName).getInt(40, MIN_WIDTH_KEY)
        }
        return cachedMinWidth!!
    }

    fun getMaxWidth(): Int {
        if (cachedMaxWidth == null) {
            cachedMaxWidth = PreferenceStore.get(context, prefName).getInt(60, MAX_WIDTH_KEY)
        }
        return cachedMaxWidth!!
    }
    // Passes 66, as getOpacity does; the other Int getters pass 36, 40, 50, 60 or 75.
    fun getColumns(): Int {
        if (cachedColumns == null) {
            cachedColumns = PreferenceStore.get(context, prefName).getInt(66, COLUMNS_KEY)
        }
        return cachedColumns!!
    }

    fun getPageLimit(): Int {
        if (cachedPageLimit == null) {
            cachedPageLimit = PreferenceStore.get(context, prefName).getInt(60, PAGE_LIMIT_KEY)
        }
        return cachedPageLimit!!
    }

    // Reset by loadThemeKey like the numeric getters, so a title changed in the store is seen
    // after the next style reload.
    fun getTitle(): String {
        if (cachedTitle == null) {
            cachedTitle = PreferenceStore.get(context, prefName).getString(TITLE_KEY, c_2.i("", ""))
        }
        return cachedTitle!!
    }

    fun getGridSpacing(): Int {
        if (cachedGridSpacing == null) {
            cachedGridSpacing = PreferenceStore.get(context, prefName).getInt(60, GRID_SPACING_KEY)
        }
        return cachedGridSpacing!!
    }

    fun getPadding(): Int {
        if (cachedPadding == null) {
            cachedPadding = PreferenceStore.get(context, prefName).getInt(40, PADDING_KEY)
        }
        return cachedPadding!!
    }

    fun getMargin(): Int {
        if (cachedMargin == null) {
            cachedMargin = PreferenceStore.get(context, prefName).getInt(36, MARGIN_KEY)
        }
        return cachedMargin!!
    }

    fun getTextSize(): Int {
        if (cachedTextSize == null) {
            cachedTextSize = PreferenceStore.get(context, prefName).getInt(36, TEXT_SIZE_KEY)
        }
        return cachedTextSize!!
    }

    // The only named-file getter that loadThemeKey leaves untouched, so its first value holds
    // until cachedOpacity is assigned from outside.
    fun getOpacity(): Int {
        if (cachedOpacity == null) {
            cachedOpacity = PreferenceStore.get(context, prefName).getInt(66, OPACITY_KEY)
        }
        return cachedOpacity!!
    }

    fun getWidth(): Int {
        if (cachedWidth == null) {
            cachedWidth = PreferenceStore.get(context, prefName).getInt(40, WIDTH_KEY)
        }
        return cachedWidth!!
    }

    fun getStrokeWidth(): Int {
        if (cachedStrokeWidth == null) {
            cachedStrokeWidth = PreferenceStore.get(context, prefName).getInt(36, STROKE_WIDTH_KEY)
        }
        return cachedStrokeWidth!!
    }

    fun getHeight(): Int {
        if (cachedHeight == null) {
            cachedHeight = PreferenceStore.get(context, prefName).getInt(36, HEIGHT_KEY)
        }
        return cachedHeight!!
    }

    fun getStartOffset(): Int {
        if (cachedStartOffset == null) {
            cachedStartOffset = PreferenceStore.get(context, prefName).getInt(50, START_OFFSET_KEY)
        }
        return cachedStartOffset!!
    }

    fun getElevation(): Int {
        if (cachedElevation == null) {
            cachedElevation = PreferenceStore.get(context, prefName).getInt(75, ELEVATION_KEY)
        }
        return cachedElevation!!
    }

    // Float reads take the key first and the fallback second; scale X and Y both fall back to 0.5,
    // spacing and radius to 0.10.
    fun getScaleX(): Float {
        if (cachedScaleX == null) {
            cachedScaleX = PreferenceStore.get(context, prefName).getFloat(SCALE_X_KEY, 0.5f)
        }
        return cachedScaleX!!
    }

    fun getSpacing(): Float {
        if (cachedSpacing == null) {
            cachedSpacing = PreferenceStore.get(context, prefName).getFloat(SPACING_KEY, 0.10f)
        }
        return cachedSpacing!!
    }

    fun getCornerRadius(): Int {
        if (cachedCornerRadius == null) {
            cachedCornerRadius = PreferenceStore.get(context, prefName).getInt(50, CORNER_RADIUS_KEY)
        }
        return cachedCornerRadius!!
    }

    fun getScaleY(): Float {
        if (cachedScaleY == null) {
            cachedScaleY = PreferenceStore.get(context, prefName).getFloat(SCALE_Y_KEY, 0.5f)
        }
        return cachedScaleY!!
    }

    fun getRadius(): Float {
        if (cachedRadius == null) {
            cachedRadius = PreferenceStore.get(context, prefName).getFloat(RADIUS_KEY, 0.10f)
        }
        return cachedRadius!!
    }

    // Falls back to DEFAULT_FOOTER from the companion when the key is missing.
    fun getFooter(): String {
        if (cachedFooter == null) {
            cachedFooter = PreferenceStore.get(context, prefName).getString(FOOTER_KEY, DEFAULT_FOOTER)
        }
        c_2.i("", "")
        c_2.i("", "")
        return cachedFooter!!
    }

    fun isHintsShown(): Boolean {
        if (cachedHintsShown == null) {
            cachedHintsShown = PreferenceStore.get(context, prefName).getBoolean(HINTS_SHOWN_KEY, true)
        }
        return cachedHintsShown!!
    }

    // setPremium writes the same defaults-file key and updates this cache together, so the two
    // stay in step within this instance.
    fun isPremium(): Boolean {
        if (cachedPremium == null) {
            cachedPremium = PreferenceStore.get(context).getBoolean(PREMIUM_KEY, false)
        }
        return cachedPremium!!
    }

    // Reset by loadThemeKey; getSelectedItem and getParseColors both depend on it.
    fun getSelectedKey(): String {
        if (cachedSelectedKey == null) {
            cachedSelectedKey = PreferenceStore.get(context, prefName)
                .getString(SELECTED_KEY, c_2.i("", ""))
        }
        return cachedSelectedKey!!
    }

    var savedFlag: Boolean = false

    // Updates the cache and the store first, then clears the selected item so a stale match cannot
    // outlive the new key.
    fun setSelectedKey(value: String, defaultsSaved: Boolean) {
        cachedSelectedKey = value
        cachedSelectedItem = null
        PreferenceStore.get(context, prefName).putString2(SELECTED_KEY, value)
        // With defaultsSaved set, the item is left null and getSelectedItem finds it lazily on its
        // next call.
        if (defaultsSaved) {
            return
        }
        // The loop does not stop at a match, so with duplicate labels the last matching item wins;
        // with no match the item stays null.
        for (item in getItems()) {
            if (item.label == cachedSelectedKey) {
                cachedSelectedItem = item
            }
        }
    }

    // Built once and held for the instance's lifetime: four ListState entries with ids 0 to 3,
    // each carrying four strings; loadThemeKey does not rebuild it.
    fun getItems(): List<ListState> {
        if (cachedItems == null) {
            cachedItems = arrayListOf(
                ListState(
                    0,
                    c_2.i("", ""),
                    arrayListOf(
                        c_2.i("", ""),
                        c_2.i("", ""),
                        c_2.i("", ""),
                        c_2.i("", ""),
                    )
                ),
                ListState(
                    1,
                    c_2.i("", ""),
                    arrayListOf(
                        c_2.i("", ""),
                        c_2.i("", ""),
                        c_2.i("", ""),
                        c_2.i("", ""),
                    )
                ),
                ListState(
                    2,
                    c_2.i("", ""),
                    arrayListOf(
                        c_2.i("", ""),
                        c_2.i("", ""),
                        c_2.i("", ""),
                        c_2.i("", ""),
                    )
                ),
                ListState(
                    3,
                    c_2.i("", ""),
                    arrayListOf(
                        c_2.i("", ""),
                        c_2.i("", ""),
                        c_2.i("", ""),
                        c_2.i("", ""),
                    )
                ),

                )
        }
        // Returns the cached ArrayList itself, so changes a caller makes through a cast would be
        // seen by every later reader.
        return cachedItems!!
    }

    // Memory-only state: like the brightness, pattern and timing fields below, it is never loaded
    // from or written to the store.
    private var cachedColorIndex: Boolean = false

    // A null result is not cached, so while no label matches the selected key every call scans the
    // whole list again.
    fun getSelectedItem(): ListState? {
        if (cachedSelectedItem == null) {
            for (item in getItems()) {
                // getSelectedKey is called on each pass but reads the store at most once, since it
                // caches its result.
                if (item.label == getSelectedKey()) {
                    cachedSelectedItem = item
                }
            }
        }
        return cachedSelectedItem
    }

    // Starts from four built-in entries and replaces them only when the stored JSON parses to a
    // non-empty array.
    fun getRecentItems(): List<String> {
        if (cachedRecentItems == null) {
            cachedRecentItems = arrayListOf(
                c_2.i("", ""),
                c_2.i("", ""),
                c_2.i("", ""),
                c_2.i("", "")
            )
            // An empty string fallback means nothing stored, which keeps the built-in list.
            val saved =
                PreferenceStore.get(context, prefName).getString(RECENT_ITEMS_KEY, "")
            try {
                if (saved.isNotEmpty()) {
                    val jsonArray = JSONArray(saved)
                    // A stored "[]" has length 0 and keeps the built-in entries, so an empty list
                    // never survives a reload.
                    if (jsonArray.length() > 0) {
                        val list = ArrayList<String>()
                        for (i in 0 until jsonArray.length()) {
                            list.add(jsonArray.optString(i))
                        }
                        // Assigned only after the whole array is copied, so a failure part-way
                        // leaves the built-in list in place.
                        cachedRecentItems = list
                    }
                }
            } catch (e: Exception) {
                // Malformed JSON lands here; the exception goes to p_2.E and the built-in entries
                // are returned.
                p_2.E(c_2.i("", ""), e)
            }
        }
        return cachedRecentItems!!
    }

    private var cachedBrightness: String? = null

    // The cache is updated before serialising, so readers see the new list even when the store
    // write below is skipped.
    fun setRecentItems(value: ArrayList<String>) {
        cachedRecentItems = value
        var jsonString: String? = null
        try {
            val jsonArray = JSONArray()
            for (item in cachedRecentItems ?: emptyList()) {
                jsonArray.put(item)
            }
            // An empty list serialises to "[]", which is not empty and is written, and which
            // getRecentItems reads back as the built-in list.
            jsonString = jsonArray.toString()
        } catch (e: Exception) {
            p_2.E(c_2.i("", ""), e)
        }
        // Only a failed serialisation leaves jsonString null; in that case the store keeps its old
        // value while the cache already holds the new one.
        if (jsonString == null || jsonString.isEmpty()) return
        PreferenceStore.get(context, prefName).putString2(RECENT_ITEMS_KEY, jsonString)
    }

    private var cachedPattern: Boolean? = null

    // Writes to the defaults file, matching where isPremium reads.
    fun setPremium(premium: Boolean) {
        cachedPremium = premium
        PreferenceStore.get(context).putBoolean2(PREMIUM_KEY, premium)
    }

    private var cachedDelay: Boolean? = null

    // Turns the active palette into colour ints: when the selected key equals the comparison
    // string on the next line the recent list is used, otherwise the selected item's strings.
    fun getParseColors(): IntArray? {
        // Both calls go through the caches, so after a store change the result reflects it only
        // once loadThemeKey or a setter has reset them.
        val colors = if (getSelectedKey() == c_2.i("", "")) {
            getRecentItems()
        } else
            getSelectedItem()?.items
        // An absent or empty palette yields no colors at all
        return colors?.takeIf { it.isNotEmpty() }?.let { list ->
            IntArray(list.size).also { intArray ->
                list.forEachIndexed { index, color ->
                    try {
                        // An entry that Color.parseColor rejects leaves 0 at its index, since
                        // IntArray starts zeroed; for example "#FF0000" then "bad" yields -65536
                        // then 0, and the array length still matches the list.
                        intArray[index] = Color.parseColor(color.toString())
                    } catch (e: Exception) {
                        p_2.E(c_2.i("", ""), e)
                    }
                }
            }
        }
    }

    // These four values live only in memory; the setters below replace them and nothing persists
    // them.
    fun isColorIndex() = cachedColorIndex

    fun getBrightness() = cachedBrightness


    fun isPattern() = cachedPattern

    fun isTiming() = cachedDelay

    fun setColorIndex(radius: Boolean) {
        cachedColorIndex = radius
    }

    fun setBrightness(data: String?) {
        cachedBrightness = data
    }

    fun setPattern(pcData: Boolean?) {
        cachedPattern = pcData
    }

    fun setTiming(timing: Boolean?) {
        cachedDelay = timing
    }


    // Border-light settings read by the editor, the border view and the overlay.
    val fileName: String get() = prefName
    // All three names return prefName, and prefsContext returns the application context this
    // instance was built with.
    val preferenceName: String get() = prefName
    val prefsName: String get() = prefName
    val prefsContext: Context get() = context

    // Opens the named file on each call; nothing here keeps the returned store.
    private fun store(): PreferenceStore = PreferenceStore.get(context, prefName)

    // Caches for the border properties below; each property reads the store while its field is
    // null, and callers can force a reread by assigning null.
    var cachedEnabled: Boolean? = null
    var cachedThemeKey: String? = null
    var cachedColors: ArrayList<String>? = null
    var cachedBorderWidth: Int? = null
    var cachedSpeed: Int? = null
    var cachedTopRadius: Int? = null
    var cachedBottomRadius: Int? = null
    var cachedNotchType: String? = null
    var cachedNotchWidth: Int? = null
    var cachedNotchHeight: Int? = null
    var cachedNotchTopRadius: Int? = null
    var cachedNotchBottomRadius: Int? = null
    var cachedHoleX: Int? = null
    var cachedHoleY: Int? = null
    var cachedHoleRadius: Int? = null
    var cachedInfinityWidth: Int? = null
    var cachedInfinityHeight: Int? = null
    var cachedInfinityTopRadius: Int? = null
    var cachedInfinityBottomRadius: Int? = null
    var cachedInfinityBottomWidth: Int? = null
    var cachedImagePath: String? = null
    var cachedShowOnScreenOn: Boolean? = null
    var cachedShowOnCharging: Boolean? = null
    var cachedShowOnCall: Boolean? = null
    var cachedShowOnMusic: Boolean? = null
    var cachedShowOnNotification: Boolean? = null
    var cachedPresets: ArrayList<ListState>? = null

    // Read from the defaults file with false as the fallback; the setter changes only the cache,
    // so the value is not persisted and is lost with this instance.
    var enabled: Boolean
        get() = cachedEnabled ?: PreferenceStore.get(context).getBoolean(KEY_ENABLED, false).also { cachedEnabled = it }
        set(value) { cachedEnabled = value }
    // Read-only view of enabled, sharing its cache.
    val isActive: Boolean get() = enabled
    // Falls back to enabled while no pattern has been set; the setter stores into the same
    // memory-only field as setPattern.
    var savedPattern: Boolean
        get() = isPattern() ?: enabled
        set(value) { setPattern(value) }
    // Reuses cachedNotchType as its cache, with an empty string when the key is missing; like
    // every border property, the setter never writes to the store.
    var borderType: String
        get() = cachedNotchType ?: store().getString(KEY_BORDER_TYPE, "").also { cachedNotchType = it }
        set(value) { cachedNotchType = value }
    // On first access, or after cachedThemeKey is cleared, this calls loadThemeKey, which also
    // resets most named-file getters as a side effect.
    var borderStyle: String
        get() = cachedThemeKey ?: loadThemeKey()
        set(value) { cachedThemeKey = value }
    // First read passes DEFAULT_BORDER_WIDTH, 40, with KEY_BORDER_WIDTH and caches whatever the
    // store returns; a later assignment replaces only the cache.
    var borderWidth: Int
        get() = cachedBorderWidth ?: store().getInt(DEFAULT_BORDER_WIDTH, KEY_BORDER_WIDTH).also { cachedBorderWidth = it }
        set(value) { cachedBorderWidth = value }
    var speed: Int
        get() = cachedSpeed ?: store().getInt(DEFAULT_SPEED, KEY_SPEED).also { cachedSpeed = it }
        set(value) { cachedSpeed = value }
    // Cached in cachedTopRadius, while borderBtmRadius uses cachedBottomRadius; both pass
    // DEFAULT_RADIUS, 50.
    var borderRadius: Int
        get() = cachedTopRadius ?: store().getInt(DEFAULT_RADIUS, KEY_BORDER_RADIUS).also { cachedTopRadius = it }
        set(value) { cachedTopRadius = value }
    var borderBtmRadius: Int
        get() = cachedBottomRadius ?: store().getInt(DEFAULT_RADIUS, KEY_BORDER_BTM_RADIUS).also { cachedBottomRadius = it }
        set(value) { cachedBottomRadius = value }
    var notchTopWidth: Int
        get() = cachedNotchWidth ?: store().getInt(DEFAULT_NOTCH, KEY_NOTCH_TOP_WIDTH).also { cachedNotchWidth = it }
        set(value) { cachedNotchWidth = value }
    var notchHeight: Int
        get() = cachedNotchHeight ?: store().getInt(DEFAULT_NOTCH, KEY_NOTCH_HEIGHT).also { cachedNotchHeight = it }
        set(value) { cachedNotchHeight = value }
    var notchTopRadius: Int
        get() = cachedNotchTopRadius ?: store().getInt(DEFAULT_NOTCH, KEY_NOTCH_TOP_RADIUS).also { cachedNotchTopRadius = it }
        set(value) { cachedNotchTopRadius = value }
    var notchBtmRadius: Int
        get() = cachedNotchBottomRadius ?: store().getInt(DEFAULT_NOTCH, KEY_NOTCH_BTM_RADIUS).also { cachedNotchBottomRadius = it }
        set(value) { cachedNotchBottomRadius = value }
    // The second notch set is cached in the cachedInfinity fields; the field names differ from the
    // property names, so clearing one must target the right field.
    var notch2TopWidth: Int
        get() = cachedInfinityWidth ?: store().getInt(DEFAULT_NOTCH, KEY_NOTCH2_TOP_WIDTH).also { cachedInfinityWidth = it }
        set(value) { cachedInfinityWidth = value }
    var notch2BtmWidth: Int
        get() = cachedInfinityBottomWidth ?: store().getInt(DEFAULT_NOTCH, KEY_NOTCH2_BTM_WIDTH).also { cachedInfinityBottomWidth = it }
        set(value) { cachedInfinityBottomWidth = value }
    var notch2Height: Int
        get() = cachedInfinityHeight ?: store().getInt(DEFAULT_NOTCH, KEY_NOTCH2_HEIGHT).also { cachedInfinityHeight = it }
        set(value) { cachedInfinityHeight = value }
    var notch2TopRadius: Int
        get() = cachedInfinityTopRadius ?: store().getInt(DEFAULT_NOTCH, KEY_NOTCH2_TOP_RADIUS).also { cachedInfinityTopRadius = it }
        set(value) { cachedInfinityTopRadius = value }
    var notch2BtmRadius: Int
        get() = cachedInfinityBottomRadius ?: store().getInt(DEFAULT_NOTCH, KEY_NOTCH2_BTM_RADIUS).also { cachedInfinityBottomRadius = it }
        set(value) { cachedInfinityBottomRadius = value }
    var holeRadius: Int
        get() = cachedHoleRadius ?: store().getInt(DEFAULT_NOTCH, KEY_HOLE_RADIUS).also { cachedHoleRadius = it }
        set(value) { cachedHoleRadius = value }
    // holeWidth is cached in cachedHoleX and innerHoleRadius below in cachedHoleY.
    var holeWidth: Int
        get() = cachedHoleX ?: store().getInt(DEFAULT_NOTCH, KEY_HOLE_WIDTH).also { cachedHoleX = it }
        set(value) { cachedHoleX = value }
    var innerHoleRadius: Int
        get() = cachedHoleY ?: store().getInt(DEFAULT_NOTCH, KEY_INNER_HOLE_RADIUS).also { cachedHoleY = it }
        set(value) { cachedHoleY = value }
    // Read once when the instance is built and never written back; later store changes are not
    // seen by the singleton.
    var firstOffsetX: Float = store().getFloat(KEY_FIRST_OFFSET_X, 0f)
    var firstOffsetY: Float = store().getFloat(KEY_FIRST_OFFSET_Y, 0f)
    var secondOffsetX: Float = store().getFloat(KEY_SECOND_OFFSET_X, 0f)
    var secondOffsetY: Float = store().getFloat(KEY_SECOND_OFFSET_Y, 0f)

    // Overlay state kept by the lifecycle handler
    var pendingRefresh: Boolean? = null
    // Like pendingRefresh, these are plain fields with no store behind them and start as null and
    // false on each new instance.
    var resumedActivityName: String? = null
    var inBackground: Boolean = false

    /** Reads the style key (and the stored values behind it) afresh from the store. */
    fun loadThemeKey(): String {
        // Clears every named-file cache except opacity, together with the selected key, item and
        // recent list; the primary, dark-mode and premium flags, the item list and the border
        // caches are kept.
        cachedSelectedKey = null
        cachedSelectedItem = null
        cachedRecentItems = null
        cachedGravity = null
        cachedMinWidth = null
        cachedMaxWidth = null
        cachedPageLimit = null
        cachedHintsShown = null
        cachedTitle = null
        cachedColumns = null
        cachedGridSpacing = null
        cachedPadding = null
        cachedMargin = null
        cachedTextSize = null
        cachedWidth = null
        cachedStrokeWidth = null
        cachedHeight = null
        cachedStartOffset = null
        cachedElevation = null
        cachedScaleX = null
        cachedSpacing = null
        cachedCornerRadius = null
        cachedScaleY = null
        cachedRadius = null
        cachedFooter = null
        // getSelectedKey runs after the reset, so the fallback style is the selected key as now
        // stored; the result goes to cachedThemeKey, which borderStyle returns from then on.
        return store().getString(KEY_BORDER_STYLE, getSelectedKey()).also { cachedThemeKey = it }
    }

    // The first call can trigger loadThemeKey through borderStyle and so reset the cached getters.
    fun getThemeStyle(): String = borderStyle

    /** The custom colours read again from the store. */
    fun loadPresets(): List<String> {
        // Clearing the cache forces getRecentItems to parse the stored JSON again.
        cachedRecentItems = null
        return getRecentItems()
    }

    // The custom colour list is the list of recent colours
    fun getColorList(): List<String> = getRecentItems()

    // Goes through setRecentItems, so an empty list is stored as "[]" and reads back as the
    // built-in list.
    fun saveColors(colors: ArrayList<String>) = setRecentItems(colors)

    // getColors, getColorArray and parseColors all return getParseColors and recompute the array
    // on each call.
    fun getColors(): IntArray? = getParseColors()

    fun getColorArray(): IntArray? = getParseColors()

    fun parseColors(): IntArray? = getParseColors()

    // Returns the same cached list as getItems.
    fun getPresetList(): List<ListState> = getItems()

    fun getCurrentPreset(): ListState? = getSelectedItem()

    fun upgradeToPremium(premium: Boolean) = setPremium(premium)

    // The value a switched row takes when on, and when off
    fun activeValue(): Int = getMaxWidth()

    // Counterpart to activeValue, returning the page limit.
    fun defaultValue(): Int = getPageLimit()

    // Every method here leads to getInstance in the companion, so all of them return the same
    // instance.
    object Holder {
        fun get(context: Context): ThemeSettings = getInstance(context)
        fun getInstance(context: Context): ThemeSettings = ThemeSettings.getInstance(context)
        fun instance(context: Context): ThemeSettings = getInstance(context)
        fun obtain(context: Context): ThemeSettings = getInstance(context)
        fun of(context: Context): ThemeSettings = getInstance(context)
    }

    companion object {
        /**
         * All three refer to the Holder object above.
         */
        val mutex = Holder
        val holder = Holder
        val HOLDER = Holder

        fun forContext(context: Context): ThemeSettings = getInstance(context)

        /**
         * Readable key names for the border properties; BORDER_TYPE_KEY and BORDER_STYLE_KEY are
         * the same strings under a second name.
         */
        const val KEY_ENABLED = "border_enabled"
        const val KEY_BORDER_TYPE = "border_type"
        const val KEY_BORDER_STYLE = "border_style"
        const val BORDER_TYPE_KEY = KEY_BORDER_TYPE
        const val BORDER_STYLE_KEY = KEY_BORDER_STYLE
        const val KEY_BORDER_WIDTH = "border_width"
        const val KEY_SPEED = "border_speed"
        const val KEY_BORDER_RADIUS = "border_radius"
        const val KEY_BORDER_BTM_RADIUS = "border_btm_radius"
        const val KEY_NOTCH_TOP_WIDTH = "notch_top_width"
        const val KEY_NOTCH_HEIGHT = "notch_height"
        const val KEY_NOTCH_TOP_RADIUS = "notch_top_radius"
        const val KEY_NOTCH_BTM_RADIUS = "notch_btm_radius"
        const val KEY_NOTCH2_TOP_WIDTH = "notch2_top_width"
        const val KEY_NOTCH2_BTM_WIDTH = "notch2_btm_width"
        const val KEY_NOTCH2_HEIGHT = "notch2_height"
        const val KEY_NOTCH2_TOP_RADIUS = "notch2_top_radius"
        const val KEY_NOTCH2_BTM_RADIUS = "notch2_btm_radius"
        const val KEY_HOLE_RADIUS = "hole_radius"
        const val KEY_HOLE_WIDTH = "hole_width"
        const val KEY_INNER_HOLE_RADIUS = "inner_hole_radius"
        const val KEY_FIRST_OFFSET_X = "first_offset_x"
        const val KEY_FIRST_OFFSET_Y = "first_offset_y"
        const val KEY_SECOND_OFFSET_X = "second_offset_x"
        const val KEY_SECOND_OFFSET_Y = "second_offset_y"
        /**
         * Numbers passed with the border reads: width 40, speed 50, both border radii 50, and
         * every notch and hole value 40.
         */
        const val DEFAULT_BORDER_WIDTH = 40
        const val DEFAULT_SPEED = 50
        const val DEFAULT_RADIUS = 50
        const val DEFAULT_NOTCH = 40

        /**
         * Volatile so a thread that finds a non-null instance outside the lock also sees it fully
         * built.
         */
        @Volatile
        private var instance: ThemeSettings? = null
        /**
         * Key names for the cached getters, each computed once when the companion is first used.
         */
        private val PRIMARY_ENABLED_KEY: String = c_2.i("", "")
        private val DARK_MODE_KEY: String = c_2.i("", "")
        private val PREMIUM_KEY: String = c_2.i("", "")
        private val SELECTED_KEY: String = c_2.i("", "")
        private val RECENT_ITEMS_KEY: String = c_2.i("", "")
        private val GRAVITY_KEY: String = c_2.i("", "")
        private val MIN_WIDTH_KEY: String = c_2.i("", "")
        private val MAX_WIDTH_KEY: String = c_2.i("", "")
        private val PAGE_LIMIT_KEY: String = c_2.i("", "")
        private val HINTS_SHOWN_KEY: String = c_2.i("", "")
        private val TITLE_KEY: String = c_2.i("", "")
        private val FOOTER_KEY: String = c_2.i("", "")

        private val COLUMNS_KEY: String = c_2.i("", "")
        private val GRID_SPACING_KEY: String = c_2.i("", "")
        private val PADDING_KEY: String = c_2.i("", "")
        private val MARGIN_KEY: String = c_2.i("", "")
        private val TEXT_SIZE_KEY: String = c_2.i("", "")
        private val OPACITY_KEY: String = c_2.i("", "")

        private val WIDTH_KEY: String = c_2.i("", "")
        private val STROKE_WIDTH_KEY: String = c_2.i("", "")
        private val HEIGHT_KEY: String = c_2.i("", "")
        private val START_OFFSET_KEY: String = c_2.i("", "")
        private val ELEVATION_KEY: String = c_2.i("", "")
        private val SCALE_X_KEY: String = c_2.i("", "")
        private val SPACING_KEY: String = c_2.i("", "")
        private val CORNER_RADIUS_KEY: String = c_2.i("", "")
        private val SCALE_Y_KEY: String = c_2.i("", "")
        private val RADIUS_KEY: String = c_2.i("", "")
        /**
         * Public, and used as the footer fallback by getFooter.
         */
        val DEFAULT_FOOTER: String = c_2.i("", "")



        /**
         * Double-checked: the unlocked read serves every call after the first, and the second
         * check inside the lock stops two threads from each creating an instance; the application
         * context is stored, so the context passed in is not kept.
         */
        fun getInstance(context: Context): ThemeSettings {
            return instance ?: synchronized(this) {
                instance ?: ThemeSettings(context.applicationContext).also {
                    instance = it
                }
            }
        }


    }
}
