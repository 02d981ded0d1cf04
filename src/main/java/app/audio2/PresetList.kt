/*
 * Keeps one shared, lazily loaded copy of the equalizer state: the preset list, an optional custom
 * band curve, the selected preset index and the loudness and boost flags. The first getPresets
 * call runs loadState, which restores stored JSON or, when nothing is stored yet, builds the list
 * from a bundled raw resource merged with separately stored custom presets and then saves it.
 * Every stored value is read through the AppSettings cache first, with a null cache field meaning
 * the preference has not been read yet. The save methods write both the cache and the preferences,
 * so later loads see the new values. Many members are aliases that forward to the same few
 * methods.
 */
package app.audio2

import android.content.Context
import android.content.ContextWrapper
import android.text.TextUtils
import app.events.EventLogger
import app.audio.AudioHelper
import app.audio.FlagKeys
import app.config.AppSettings
import app.permissions.PreferenceStore
import app.util3.CommonUtils
import java.io.BufferedReader
import java.io.InputStreamReader
import org.json.JSONArray
import settings2.ConfigEntry

class PresetList {
    /**
     * Null means not loaded yet; getPresets uses this to decide whether to run loadState.
     */
    var presets: ArrayList<ConfigEntry>? = null
    /**
     * A non-empty value is a custom curve and takes priority over the selected preset in
     * getActivePresets.
     */
    var savedLevels: List<Number>? = null
    /**
     * Renaming the property setter on the JVM avoids a signature clash with the setSelectedIndex
     * function below; assigning the property directly skips that function's clamping.
     */
    @set:JvmName("assignSelectedIndex")
    var selectedIndex: Int = -1
    var loudnessEnabled: Boolean = false
    var boostEnabled: Boolean = false
    /**
     * Fixed when the object is created; it chooses between the ten-value bands and the five-value
     * bands stored multiplied by 100.
     */
    val compactMode: Boolean = AppSettings.Companion.isNewAndroid

    companion object {
        val eventLogger: EventLogger = EventLogger(28)

        /**
         * Volatile together with the synchronized second check lets getInstance create at most one
         * instance across threads.
         */
        @Volatile
        @JvmField
        var instance: PresetList? = null

        @JvmStatic
        fun getInstance(): PresetList =
            instance ?: synchronized(this) { instance ?: PresetList().also { instance = it } }

        /** Reached as `PresetList.holder.current()` and `DismissListener.holder.getOrCreate()`. */
        object Holder {
            fun current(): PresetList = getInstance()
            fun getOrCreate(): PresetList = getInstance()
        }

        @JvmField
        val holder = Holder

        val noPresetIds: Array<Int> = emptyArray()
        val noPresets: Array<Int> = emptyArray()

        /** Icons and names of the built-in presets (by preset id). */
        val PRESET_ICONS: Array<Int> get() = noPresetIds
        val PRESET_NAMES: Array<Int> get() = noPresets
        val presetNameRes: Array<Int> get() = noPresets

        /**
         * Display order of built-in presets by id; orderById drops any entry whose id is not
         * listed here.
         */
        val presetIdOrder: Array<Int> = arrayOf(0, 1, 2, 5, 21, 3, 4, 6, 22, 23, 24, 7, 8, 9, 10, 11, 12, 13, 14, 15, 16, 17, 18, 19, 20, 25, 26, 27, 28, 29, 30, 31, 32, 33, 34, 35, 36, 37)

        /**
         * In the five-value branch the values are on the ×100 scale, the same scale
         * scaleBandValues produces when not in compact mode.
         */
        val defaultBoostLevels: ArrayList<Int> = if (AppSettings.Companion.isNewAndroid) {
            arrayListOf(12, 10, 8, 6, 3, 0, -2, -3, -4, -6)
        } else {
            arrayListOf(1000, 800, 200, 0, 0)
        }

        /** Band levels of the default curve (header switch while the equalizer is off). */
        val DEFAULT_ITEMS: ArrayList<Int> get() = defaultBoostLevels

        /**
         * Builds a map keyed by priority, so a later entry with the same id replaces an earlier
         * one, then emits entries in presetIdOrder. Example: priorities [5, 0, 99] give [0, 5],
         * with 99 dropped.
         */
        fun orderById(entries: ArrayList<ConfigEntry>): ArrayList<ConfigEntry> {
            val entriesById = mutableMapOf<Int, ConfigEntry>()
            for (entry in entries) {
                val key = entry.priority
                entriesById[key] = entry
            }
            val ordered = ArrayList<ConfigEntry>()
            for (key in presetIdOrder) {
                val entry = entriesById[key]
                if (entry != null) {
                    ordered.add(entry)
                }
            }
            return ordered
        }
    }

    /**
     * A stored custom curve wins and is converted to Ints. Otherwise the selected index is used,
     * reset to 0 and saved first if out of range. If the preset list is empty, index 0 is still
     * out of range and indexing throws.
     */
    fun getActivePresets(context: ContextWrapper): ArrayList<Int> {
        val saved = savedLevels
        if (!saved.isNullOrEmpty()) {
            return ArrayList(saved.map { it.toInt() })
        }
        var index = selectedIndex
        val presetList = getPresets(context)
        if (index < 0 || index >= presetList.size) {
            // Saving the reset index means the next load starts from a valid selection instead of
            // repeating this correction.
            setSelectedIndex(0)
            saveSelectedIndex(context)
            index = selectedIndex
        }
        return ArrayList(presetList[index].items)
    }

    // ---- the names its callers use ----
    /** Equalizer on. */
    var enabled: Boolean
        get() = boostEnabled
        set(value) { boostEnabled = value }
    val greyscale: Boolean get() = boostEnabled

    /** Set when the presets changed elsewhere (edit screen); the EQ page reloads on resume. */
    var dirty: Boolean = false

    /** Band values not matching any preset (custom curve), else null. */
    var customItems: List<Number>?
        get() = savedLevels
        set(value) { savedLevels = value }
    var customValues: List<Number>?
        get() = savedLevels
        set(value) { savedLevels = value }
    val items: List<Number>? get() = savedLevels
    /**
     * Assigning false clears the custom curve; assigning true changes nothing.
     */
    var edited: Boolean
        get() = !savedLevels.isNullOrEmpty()
        set(value) { if (!value) savedLevels = null }
    /**
     * -1 is the no-selection value, which setSelectedIndex and the load paths use.
     */
    val hasSelection: Boolean get() = selectedIndex >= 0
    val presetNames: Array<Int> get() = presetNameRes

    fun initialize(context: Context) { getPresets(context) }
    fun readItems(context: ContextWrapper): ArrayList<Number> = ArrayList(getActivePresets(context))
    fun buildList(context: ContextWrapper): ArrayList<Int> = getActivePresets(context)
    fun loadItems(context: Context): ArrayList<ConfigEntry> = getPresets(context)
    fun loadPresets(context: Context): ArrayList<ConfigEntry> = getPresets(context)
    fun selectPreset(i: Int) = setSelectedIndex(i)
    fun select(i: Int) = setSelectedIndex(i)
    fun sync(context: Context) = saveSelectedIndex(context)
    fun persistSelection(context: Context) = saveSelectedIndex(context)
    fun persist(context: Context) = savePresets(context)
    fun persistPresets(context: Context) = savePresets(context)
    /**
     * Despite their names, save and refresh persist only the boost flag, not the presets.
     */
    fun save(context: Context) = saveBoostFlag(context)
    fun refresh(context: Context) = saveBoostFlag(context)

    /** Updates the usage flag of the equalizer. */
    fun notifyChanged(context: Context) {
        // Passes the application context and the current value read through FlagKeys to
        // AudioHelper; saveLoudnessFlag makes the same call.
        AudioHelper.getInstance().onRequest(context.applicationContext, FlagKeys, FlagKeys.readValue.invoke(context.applicationContext))
    }

    /** Edit-presets screen: starts with the presets loaded and nothing marked. */
    fun prepareEdit(context: Context) { getPresets(context) }
    /**
     * Unlike prepareEdit, this clears every closed mark so editing starts with nothing marked.
     */
    fun startEdit(context: Context) { getPresets(context).forEach { it.closed = false } }

    /** Edit-presets screen closed: clears the marks, stores the list and lets the EQ page reload. */
    fun release(context: Context) {
        // Marks are cleared before saving so they are not written into the stored preset JSON.
        getPresets(context).forEach { it.closed = false }
        savePresets(context)
        dirty = true
    }

    /**
     * A single preset with id 0, shaped for the current band mode; used as the parse fallback and
     * as the whole list when loading throws.
     */
    fun createDefaultPresets(): ArrayList<ConfigEntry> {
        return if (compactMode) {
            arrayListOf(
                ConfigEntry(0, com.bumptech.glide.c_2.i("", ""), arrayListOf(6, 4, 6, 2, 0, 0, 0, 0, 0, 0)))
        } else {
            arrayListOf(
                ConfigEntry(0, com.bumptech.glide.c_2.i("", ""), arrayListOf(600, 400, 100, 0, 0)))
        }
    }

    /**
     * The empty list returned when loading leaves presets null is a fresh list that is not stored,
     * so changes to it are lost and the next call tries to load again.
     */
    fun getPresets(context: Context): ArrayList<ConfigEntry> {
        if (presets == null) {
            loadState(context)
        }
        return presets ?: arrayListOf()
    }

    /**
     * A non-empty stored preset JSON is restored; an empty one means nothing has been saved yet,
     * so the list is built from defaults. Any exception replaces the list with
     * createDefaultPresets and clears the selection. The loudness and boost flags are read
     * afterwards on every path.
     */
    fun loadState(context: Context) {
        try {
            val appSettings = AppSettings.getCalendarCache(context)
            // Null means the preference has not been read; an empty string means nothing is
            // stored.
            if (appSettings.cachedLabel == null) {
                val defaultPrefs = PreferenceStore.Companion.MANAGER.getDefaultPreferences(appSettings.context)
                appSettings.cachedLabel = defaultPrefs.getString(AppSettings.presetsKey, "")
            }
            val label = appSettings.cachedLabel!!
            if (label.isNotEmpty()) {
                restoreSavedPresets(context, label)
            } else {
                loadDefaultPresetsFromRaw(context)
            }
        } catch (e: Exception) {
            e.printStackTrace()
            val fallback = createDefaultPresets()
            presets = fallback
            val appSettings = AppSettings.getCalendarCache(context)
            if (appSettings.cachedTag == null) {
                val defaultPrefs = PreferenceStore.Companion.MANAGER.getDefaultPreferences(appSettings.context)
                appSettings.cachedTag = defaultPrefs.getString(AppSettings.savedLevelsKey, "")
            }
            val tag = appSettings.cachedTag!!
            savedLevels = if (tag.isNotEmpty()) {
                // Parts that are not integers are dropped by toIntOrNull rather than failing the
                // load.
                val parts = tag.split(com.bumptech.glide.c_2.i("", ""))
                parts.mapNotNull { it.toIntOrNull() }
            } else null
            selectedIndex = -1
        }
        loudnessEnabled = AppSettings.getCalendarCache(context).isLegacyEnabled()
        val appSettings = AppSettings.getCalendarCache(context)
        if (appSettings.cachedBoostEnabled == null) {
            val defaultPrefs = PreferenceStore.Companion.MANAGER.getDefaultPreferences(appSettings.context)
            appSettings.cachedBoostEnabled = defaultPrefs.getBoolean(AppSettings.boostEnabledKey, false)
        }
        boostEnabled = appSettings.cachedBoostEnabled!!
    }

    /**
     * The selected index is taken as stored, without a range check; getActivePresets corrects it
     * when it is used.
     */
    fun restoreSavedPresets(context: Context, json: String) {
        val parsed = CommonUtils.parseJsonList(json, createDefaultPresets())
        presets = parsed

        val appSettings = AppSettings.getCalendarCache(context)
        if (appSettings.cachedTag == null) {
            val defaultPrefs = PreferenceStore.Companion.MANAGER.getDefaultPreferences(appSettings.context)
            appSettings.cachedTag = defaultPrefs.getString(AppSettings.savedLevelsKey, "")
        }
        val tag = appSettings.cachedTag!!
        savedLevels = if (tag.isNotEmpty()) {
            val parts = tag.split(com.bumptech.glide.c_2.i("", ""))
            parts.mapNotNull { it.toIntOrNull() }
        } else null
        selectedIndex = AppSettings.getCalendarCache(context).getSavedVersion()
    }

    /**
     * In compact mode the same list is returned unchanged. Otherwise each visible entry is copied
     * with every value multiplied by 100, e.g. [6, 4] becomes [600, 400], and hidden entries are
     * kept as the same objects.
     */
    fun scaleBandValues(entries: ArrayList<ConfigEntry>): List<ConfigEntry> {
        if (compactMode) return entries
        val result = ArrayList<ConfigEntry>(entries.size)
        for (entry in entries) {
            val adjusted = if (entry.visible) {
                val scaledItems = ArrayList<Int>(entry.items.size)
                for (value in entry.items) {
                    scaledItems.add(value * 100)
                }
                // The copy gets id -1, and fields set outside the constructor, such as pending,
                // are not carried over.
                ConfigEntry(-1, entry.label, scaledItems, entry.visible, entry.active)
            } else {
                entry
            }
            result.add(adjusted)
        }
        return result
    }

    fun loadDefaultPresetsFromRaw(context: Context) {
        var rawId: Int
        var jsonString: String
        // The raw resource depends on compactMode; both branches read it the same way. A read
        // failure is logged and yields an empty string, which goes to parseJsonList together with
        // the default fallback.
        if (compactMode) {
            rawId = 2131755010
            jsonString = try {
                InputStreamReader(context.getResources().openRawResource(rawId)).use { reader ->
                    BufferedReader(reader).use { br ->
                        val builder = StringBuilder()
                        while (true) {
                            val line = br.readLine()
                            // TextUtils.isEmpty is true for the null returned at end of stream and
                            // also for an empty line, so reading stops at either; lines are joined
                            // without separators.
                            if (TextUtils.isEmpty(line)) break
                            builder.append(line)
                        }
                        builder.toString()
                    }
                }
            } catch (e: Exception) {
                val tag = com.bumptech.glide.c_2.i("", "")
                android.support.v4.media.session.p_2.E(tag, e)
                ""
            }
        } else {
            rawId = 2131755011
            jsonString = try {
                InputStreamReader(context.getResources().openRawResource(rawId)).use { reader ->
                    BufferedReader(reader).use { br ->
                        val builder = StringBuilder()
                        while (true) {
                            val line = br.readLine()
                            if (TextUtils.isEmpty(line)) break
                            builder.append(line)
                        }
                        builder.toString()
                    }
                }
            } catch (e: Exception) {
                val tag = com.bumptech.glide.c_2.i("", "")
                android.support.v4.media.session.p_2.E(tag, e)
                ""
            }
        }
        val fallback = createDefaultPresets()
        val mergedDefaults = CommonUtils.parseJsonList(jsonString, fallback)
        val appSettings = AppSettings.getCalendarCache(context)
        if (appSettings.cachedCustomPresets == null) {
            val defaultPrefs = PreferenceStore.Companion.MANAGER.getDefaultPreferences(appSettings.context)
            appSettings.cachedCustomPresets = defaultPrefs.getString(AppSettings.customPresetsKey, "")
        }
        val prefsJson = appSettings.cachedCustomPresets!!
        var prefsList: ArrayList<ConfigEntry>? = null
        // An entry without an items array is skipped. Missing visible and active flags default to
        // false and pending defaults to true. Any parse error discards the whole custom list.
        if (prefsJson.isNotEmpty()) {
            try {
                val jsonArray = JSONArray(prefsJson)
                if (jsonArray.length() > 0) {
                    prefsList = ArrayList<ConfigEntry>()
                    val fieldNames = CommonUtils.getJsonKeys()
                    for (i in 0 until jsonArray.length()) {
                        val jsonObj = jsonArray.getJSONObject(i)
                        val itemsArray = CommonUtils.jsonArrayToIntList(jsonObj.optJSONArray(fieldNames.itemsKey))
                        if (itemsArray != null) {
                            val priority = jsonObj.optInt(fieldNames.priorityKey)
                            val label = jsonObj.optString(fieldNames.labelKey)
                            val visible = jsonObj.optBoolean(fieldNames.visibleKey, false)
                            val activeFlag = jsonObj.optBoolean(fieldNames.activeKey, false)
                            val entry2 = ConfigEntry(priority, label, itemsArray, visible, activeFlag)
                            entry2.pending = jsonObj.optBoolean(fieldNames.pendingKey, true)
                            prefsList.add(entry2)
                        }
                    }
                }
            } catch (e: Exception) {
                android.support.v4.media.session.p_2.E(com.bumptech.glide.c_2.i("", ""), e)
                prefsList = null
            }
        }
        if (prefsList != null && prefsList.isNotEmpty()) {
            // Only pending entries become presets; non-pending entries are used below only to find
            // the custom curve.
            val pendingPrefs = ArrayList(prefsList.filter { it.pending })
            // The stored order is kept only when all visible entries come first
            // and the remaining ones are sorted by id.
            val prefsValid = try {
                // Example: visibility [T, T, F, F] with hidden priorities 3 then 7 is kept; [T, F,
                // T] fails because a hidden entry comes before the last visible one.
                val lastVisibleIdx = pendingPrefs.indexOfLast { it.visible }
                val anyHiddenBeforeVisible = lastVisibleIdx != -1 && pendingPrefs.take(lastVisibleIdx).any { !it.visible }
                val hiddenEntries = pendingPrefs.filter { !it.visible }
                val outOfOrder = hiddenEntries.zipWithNext().any { (previous, next) -> previous.priority > next.priority }
                !anyHiddenBeforeVisible && !outOfOrder
            } catch (e: Exception) {
                e.printStackTrace()
                false
            }

            // Kept order: the visible pending entries, scaled, followed by every default in id
            // order. Otherwise: all pending entries, with only the visible ones scaled, followed
            // by the active defaults in parsed order.
            if (prefsValid) {
                val visibleFiltered = ArrayList(pendingPrefs.filter { it.visible })
                val scaledVisible = scaleBandValues(visibleFiltered)
                val orderedDefaults = orderById(mergedDefaults)
                val merged = ArrayList<ConfigEntry>()
                merged.addAll(scaledVisible)
                merged.addAll(orderedDefaults)
                presets = merged
            } else {
                val scaledPending = scaleBandValues(pendingPrefs)
                val activeDefaults = ArrayList(mergedDefaults.filter { it.active })
                val merged = ArrayList<ConfigEntry>()
                merged.addAll(scaledPending)
                merged.addAll(activeDefaults)
                presets = merged
            }
            // The stored index points into the full custom list, non-pending entries included, so
            // the entry is found again in presets by visibility and label; no match gives -1.
            val savedVer = AppSettings.getCalendarCache(context).getSavedVersion()
            if (savedVer >= 0 && savedVer < prefsList.size) {
                val appliedEntry = prefsList.get(savedVer)
                selectedIndex = presets?.indexOfFirst { it.visible == appliedEntry.visible && it.label == appliedEntry.label } ?: -1
            } else {
                selectedIndex = -1
            }
            // The first visible, non-pending custom entry supplies the custom curve, scaled by 100
            // outside compact mode; when there is none, savedLevels becomes null.
            val activeEntry = prefsList.firstOrNull { it.visible && !it.pending }
            val activeItems = activeEntry?.items
            savedLevels = if (!compactMode) {
                activeItems?.let {
                    val result = ArrayList<Int>(it.size)
                    for (item in it) {
                        result.add(item * 100)
                    }
                    result
                }
            } else {
                activeItems
            }
        } else {
            // With no custom presets, the defaults are used in id order and the first one is
            // selected.
            presets = orderById(mergedDefaults)
            selectedIndex = 0
        }
        val appVersion = AppSettings.getCalendarCache(context).getTimestamp()
        // When the stored value is at least 55, every preset loses its active flag before the list
        // is saved.
        if (appVersion >= 55L) {
            presets?.forEach { entry ->
                entry.active = false
            }
        }
        // Saving makes the stored preset JSON non-empty, so the next load takes the
        // restoreSavedPresets path.
        savePresets(context)
    }

    /**
     * The preset JSON is written only when non-empty. A null curve is stored as an empty string,
     * which the next load reads back as null. All three writes share one try, so an exception
     * skips the writes after it.
     */
    fun savePresets(context: Context) {
        try {
            val jsonStr = CommonUtils.toJsonString(presets)
            if (!jsonStr.isNullOrEmpty()) {
                val appSettings = AppSettings.getCalendarCache(context)
                appSettings.cachedLabel = jsonStr
                val defaultPrefs = PreferenceStore.Companion.MANAGER.getDefaultPreferences(appSettings.context)
                defaultPrefs.putString(AppSettings.presetsKey, jsonStr)
            }
            val tagStr = savedLevels?.joinToString(com.bumptech.glide.c_2.i("", "")) ?: ""
            val appSettings = AppSettings.getCalendarCache(context)
            appSettings.cachedTag = tagStr
            val defaultPrefs = PreferenceStore.Companion.MANAGER.getDefaultPreferences(appSettings.context)
            defaultPrefs.putString(AppSettings.savedLevelsKey, tagStr)
            val appSettings2 = AppSettings.getCalendarCache(context)
            val index = selectedIndex
            appSettings2.cachedSelectedIndex = index
            val defaultPrefs2 = PreferenceStore.Companion.MANAGER.getDefaultPreferences(appSettings2.context)
            defaultPrefs2.putInt(index, AppSettings.selectedIndexKey)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun saveBoostFlag(context: Context) {
        try {
            val appSettings = AppSettings.getCalendarCache(context)
            // The cache is updated together with the preference so later reads return the new
            // value without reading preferences again.
            appSettings.cachedBoostEnabled = boostEnabled
            val defaultPrefs = PreferenceStore.Companion.MANAGER.getDefaultPreferences(appSettings.context)
            defaultPrefs.putBoolean(AppSettings.boostEnabledKey, boostEnabled)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun saveSelectedIndex(context: Context) {
        try {
            val appSettings = AppSettings.getCalendarCache(context)
            val index = selectedIndex
            appSettings.cachedSelectedIndex = index
            val defaultPrefs = PreferenceStore.Companion.MANAGER.getDefaultPreferences(appSettings.context)
            defaultPrefs.putInt(index, AppSettings.selectedIndexKey)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun saveLoudnessFlag(context: Context) {
        try {
            val appSettings = AppSettings.getCalendarCache(context)
            appSettings.cachedLoudness = loudnessEnabled
            val defaultPrefs = PreferenceStore.Companion.MANAGER.getDefaultPreferences(appSettings.context)
            defaultPrefs.putBoolean(AppSettings.loudnessEnabledKey, loudnessEnabled)
            // After storing the flag, AudioHelper is notified so the change takes effect, the same
            // call notifyChanged makes.
            AudioHelper.getInstance().onRequest(appSettings.context, FlagKeys, FlagKeys.readValue.invoke(appSettings.context))
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun setSelectedIndex(i: Int) {
        // Only the lower bound is enforced: -5 becomes -1 and 40 stays 40; getActivePresets later
        // handles indexes past the end.
        selectedIndex = if (i < -1) -1 else i
    }
}
