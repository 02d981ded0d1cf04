package app.config

import android.content.Context
import android.os.Build
import app.audio.AudioHelper
import app.audio.AudioTarget
import app.permissions.PreferenceStore
import app.util2.CalendarHelper
import app.vibration.VibrateStrength
import com.bumptech.glide.c_2

class AppSettings(
    val context: Context
) {
    /** The chosen app theme, once read (ThemeManager) or set (theme screen). */
    var themeName: String? = null

    companion object {
        @Volatile var instance: AppSettings? = null

        @JvmField
        val isNewAndroid = Build.VERSION.SDK_INT > Build.VERSION_CODES.P

        val calendarHelper = CalendarHelper()

        /** Preference key of the permission prompt's "don't ask again". */
        @JvmField val KEY_SHOW_DIALOG: String = c_2.i("", "")

        /** Preference keys of the rating prompt: first and last time, count, stars. */
        @JvmField val rKey: String = c_2.i("", "")
        @JvmField val sKey: String = c_2.i("", "")
        @JvmField val yKey: String = c_2.i("", "")
        private val sizeKeyValue: String = c_2.i("", "")
        val sizeKey: String
            get() = sizeKeyValue

        /** Preference keys of the settings screen's check row and of the FAQ visit. */
        val checkEnabledKey: String
            get() = extraOptionKey
        val faqVisitedKey: String
            get() = alternateKey
        @JvmStatic val KEY_FAQ_VISITED: String
            get() = alternateKey

        /** Preference key of the vibration strength. */
        val vibrateStrengthKey: String
            get() = modeKey

        // The singleton's accessor is reached under several names.
        @JvmField
        val defaultEncoder = calendarHelper

        @JvmField
        val settingsHolder = calendarHelper

        @JvmField
        val provider = calendarHelper

        @JvmStatic
        fun getInstance(context: Context): AppSettings = calendarHelper.getCalendarCache(context)

        @JvmStatic
        fun getCalendarCache(context: Context): AppSettings = calendarHelper.getCalendarCache(context)

        /** The same settings, as the app-open ad observer reads them. */
        @JvmStatic
        fun getConfig(context: Context): AppSettings = calendarHelper.getCalendarCache(context)

        /** Paywall failures (the guide popup shows from the second one on). */
        @JvmField
        val INT_Z_KEY: String = c_2.i("", "")

        @JvmField
        val KEY_FAIL_COUNT: String = INT_Z_KEY

        @JvmField
        val KEY_PAYWALL_SHOWN: String = c_2.i("", "")

        /** Preference key of the chosen app theme. */
        @JvmField
        val KEY_THEME: String = "theme_name"

        val COUNT_KEY: String
            get() = countKey
        private val textKey = c_2.i("", "")
        private val secondaryScaleKey = c_2.i("", "")
        private val primaryScaleKey = c_2.i("", "")
        private val hintKey = c_2.i("", "")
        private val adTypeKey = c_2.i("", "")
        private val autoFlagKey = c_2.i("", "")
        private val modeKey = c_2.i("", "")
        private val overlayFlagKey = c_2.i("", "")
        private val legacyKey = c_2.i("", "")
        private val indexKey = c_2.i("", "")
        private val extraOptionKey = c_2.i("", "")
        val versionKey = c_2.i("", "")
        private val toggleIndexKey = c_2.i("", "")
        private val durationKey = c_2.i("", "")
        private val limitKey = c_2.i("", "")
        private val userValueKey = c_2.i("", "")
        private val countKey = c_2.i("", "")
        private val rowKey = c_2.i("", "")
        val timestampKey = c_2.i("", "")
        private val pageKey = c_2.i("", "")
        private val featureKey = c_2.i("", "")
        private val alternateKey = c_2.i("", "")
        private val confirmedKey = c_2.i("", "")
        private val optionKey = c_2.i("", "")
        private val choiceKey = c_2.i("", "")
        private val oneTimeFlagKey = c_2.i("", "")
        private val completedKey = c_2.i("", "")
        val boolLKey = c_2.i("", "")

        // Equalizer page (app.audio2): preset store, on/off, default curve, bass/virtualizer knobs, guide.
        // These keys are new here (the recovered code names them, without values).
        @JvmField val presetsKey: String = "eq_presets"
        @JvmField val savedLevelsKey: String = "eq_custom_levels"
        @JvmField val customPresetsKey: String = "eq_user_presets"
        @JvmField val boostEnabledKey: String = "eq_enabled"
        @JvmField val loudnessEnabledKey: String = "eq_loudness"
        @JvmField val selectedIndexKey: String = "eq_selected_preset"
        @JvmField val scaleKey: String = "eq_bass_level_old"
        @JvmField val scaleFallback: String = "eq_bass_level"
        @JvmField val ratioKey: String = "eq_virtualizer_level_old"
        @JvmField val ratioFallback: String = "eq_virtualizer_level"
        @JvmField val KEY_ENABLED: String = "eq_default_curve"
        @JvmField val KEY_ENABLE_COUNT: String = "eq_default_curve_count"
        @JvmField val KEY_PRESET_INDEX: String = "eq_next_preset_number"
        @JvmField val KEY_NEW_PRESETS_SEEN: String = "eq_new_presets_seen"
        @JvmField val KEY_NOTIFICATION_ACCESS: String = c_2.i("", "")
        @JvmField val KEY_RATE_ENABLED: String = c_2.i("", "")
        @JvmField val KEY_LAST_RATE_TIME: String = c_2.i("", "")
        @JvmField val KEY_LAST_EXIT_TIME: String = c_2.i("", "")
        @JvmField val KEY_FIRST_OPEN_TIME: String = c_2.i("", "")
        @JvmField val KEY_SHOW_OPTION: String = c_2.i("", "")
        @JvmField val KEY_PERMISSION_REQUESTED: String = c_2.i("", "")
        @JvmField val KEY_CURRENT_TAB: String = c_2.i("", "")
        @JvmField val KEY_RATE_STATUS: String = c_2.i("", "")
        @JvmField val KEY_RATE_COUNT: String = c_2.i("", "")
        @JvmField val KEY_INTERVAL_MINUTES: String = c_2.i("", "")
        @JvmField val KEY_FIRST_VERSION_CODE: String = c_2.i("", "")
        @JvmField val KEY_PROMO_SEEN: String = c_2.i("", "")
        @JvmField val LAUNCH_STATE_KEY: String = c_2.i("", "")
        @JvmField val KEY_OPEN_AD_INTERVAL: String = c_2.i("", "")
        @JvmField val KEY_START_CLICKED: String = "eq_preset_selector_clicked"
        @JvmField val KEY_HINT_PENDING: String = "eq_default_curve_hint"
        @JvmField val bKey: String = "eq_guide_spotlight_shown"
        /** The EQ page's spotlight guide was shown (same flag as [bKey]). */
        @JvmField val KEY_GUIDE_SHOWN: String = bKey
        @JvmField val nKey: String = "eq_guide_tip_shown"
        @JvmField val flagLKey: String = "eq_guide_done"
        /** The booster was used (level above zero once). */
        @JvmField val KEY_BOOST_ENABLED: String = "booster_used"
        /** Media: show the notification-access guide over the settings screen. */
        @JvmField val flagOKey: String = "media_access_guide"
        const val LEFT_LEVEL_MIN = 0f
        const val LEFT_LEVEL_MAX = 100f
        const val RIGHT_LEVEL_MIN = 0f
        const val RIGHT_LEVEL_MAX = 100f
        @JvmField val KEY_NOTIFY_GUIDE_PENDING: String = c_2.i("", "")
        @JvmField val privacyFormKey: String = "privacy_form_pending"
        @JvmField val boolKey: String = "option_badge_visible"
        @JvmField val sKey2: String = "theme_guide_shown"
        @JvmField val batteryPromptKey: String = "battery_prompt_enabled"
        @JvmField val batteryPromptCountKey: String = "battery_prompt_count"
        @JvmField val permissionRequestKey: String = "permission_requested_at"
        @JvmField val visualizerKey: String = "visualizer_enabled"

        /** The equalizer preset dialog's first-use hint (mask + animation) has been shown. */
        @JvmField val KEY_HINT_SHOWN: String = "eq_preset_hint_shown"
    }

    init {
        c_2.i("", "")
    }

    private var cachedText: String? = null
    private var cachedSecondaryScale: Float? = null
    private var cachedPrimaryScale: Float? = null
    private var cachedHintsEnabled: Boolean? = null
    private var cachedAdTypeIndex: Int? = null
    private var cachedAutoFlag: Boolean? = null
    private var cachedMode: VibrateStrength? = null
    private var cachedOverlayEnabled: Boolean? = null
    var cachedLegacyEnabled: Boolean? = null
    private var cachedStoredIndex: Int? = null
    private var cachedExtraOption: Boolean? = null
    var cachedVersion: Int? = null
    private var cachedToggleIndex: Int? = null
    private var cachedDuration: Int? = null
    private var cachedLimit: Int? = null
    private var cachedUserValue: Int? = null
    private var cachedCount: Int? = null
    private var cachedRowCount: Int? = null
    var cachedTimestamp: Long? = null
    private var cachedPageCount: Int? = null
    private var cachedFeatureEnabled: Boolean? = null
    private var cachedAlternateEnabled: Boolean? = null
    private var cachedConfirmed: Boolean? = null
    private var cachedOption: Boolean? = null
    private var cachedChoice: Boolean? = null
    private var cachedOneTimeFlag: Boolean? = null
    private var cachedCompleted: Boolean? = null

    var text: String
        get() {
            if (cachedText == null) {
                cachedText = PreferenceStore.MANAGER.getDefaultPreferences(context)
                    .getString(textKey, "")
            }
            return cachedText!!
        }
        set(value) {
            PreferenceStore.MANAGER.getDefaultPreferences(context).putString2(textKey, value)
            cachedText = value
        }

    var primaryScale: Float
        get() {
            if (cachedPrimaryScale == null) {
                cachedPrimaryScale = PreferenceStore.MANAGER.getDefaultPreferences(context)
                    .getFloat(primaryScaleKey, 0f)
            }
            return cachedPrimaryScale!!
        }
        set(value) {
            PreferenceStore.MANAGER.getDefaultPreferences(context)
                .putFloat2(primaryScaleKey, value)
            cachedPrimaryScale = value
            AudioHelper.sharedHelper.getInstance().onRequest(
                context,
                AudioTarget.DEFAULT,
                value > 0f
            )
        }

    var secondaryScale: Float
        get() {
            if (cachedSecondaryScale == null) {
                cachedSecondaryScale = PreferenceStore.MANAGER.getDefaultPreferences(context)
                    .getFloat(secondaryScaleKey, 0f)
            }
            return cachedSecondaryScale!!
        }
        set(value) {
            PreferenceStore.MANAGER.getDefaultPreferences(context)
                .putFloat2(secondaryScaleKey, value)
            cachedSecondaryScale = value
            AudioHelper.run {
                handleToggle(
                    context,
                    sharedHelper.getInstance().queryState(
                        context,
                        null,
                        value.toInt()
                    ).shouldEnable()
                )
            }
        }

    /** Vibration strength chosen in settings (the same value as [mode]); the caller stores it under [vibrateStrengthKey]. */
    var vibrateStrength: VibrateStrength
        get() = mode
        set(value) {
            cachedMode = value
        }

    /** Onboarding stage as the language screen and the splash read it (the same value as [adTypeIndex]). */
    var launchStep: Int
        get() = adTypeIndex
        set(value) {
            adTypeIndex = value
        }

    val mode: VibrateStrength
        get() {
            if (cachedMode == null) {
                val index =
                    PreferenceStore.MANAGER.getDefaultPreferences(context).getInt(
                        VibrateStrength.DEFAULT.ordinal, modeKey
                    )
                cachedMode = VibrateStrength.entries.toTypedArray()[index]
            }
            return cachedMode!!
        }

    /** The privacy (consent) form is still to be shown ([privacyFormKey]); read by the main screen's first-run chain. */
    var privacyFormPending: Boolean? = null

    /** The settings badge / theme guide were seen ([boolKey], [sKey2]). */
    var optionBadgeVisible: Boolean? = null
    var themeGuideShown: Boolean? = null

    /** The battery-optimisation prompt may be shown, and how often it was. */
    fun isBatteryPromptEnabled(): Boolean =
        PreferenceStore.MANAGER.getDefaultPreferences(context).getBoolean(batteryPromptKey, true)

    fun getBatteryPromptCount(): Int =
        PreferenceStore.MANAGER.getDefaultPreferences(context).getInt(0, batteryPromptCountKey)

    /** Stores when the storage/media permission was asked. */
    fun markPermissionRequested() =
        PreferenceStore.MANAGER.getDefaultPreferences(context).putLong2(System.currentTimeMillis(), permissionRequestKey)

    /** The booster page's spectrum bars follow the music. */
    fun isVisualizerEnabled(): Boolean =
        PreferenceStore.MANAGER.getDefaultPreferences(context).getBoolean(visualizerKey, true)

    /** The notification-access guide is still to be shown ([KEY_NOTIFY_GUIDE_PENDING]). */
    @JvmField var notifyGuidePending: Boolean? = null

    /** Outputs on which going over 100 % was confirmed: bit 1 = headset/Bluetooth, bit 16 = speaker. */
    var intM: Int
        get() {
            if (cachedIntM == null) {
                cachedIntM = PreferenceStore.MANAGER.getDefaultPreferences(context).getInt(0, boolLKey)
            }
            return cachedIntM!!
        }
        set(value) {
            cachedIntM = value
            PreferenceStore.MANAGER.getDefaultPreferences(context).putInt2(value, boolLKey)
        }
    private var cachedIntM: Int? = null

    var adTypeIndex: Int
        get() {
            if (cachedAdTypeIndex == null) {
                val defaultIndex = if (PreferenceStore.MANAGER.getDefaultPreferences(context)
                        .getBoolean(c_2.i("", ""), true)
                ) {
                    AdType.ENABLED.ordinal
                } else {
                    AdType.DISABLED.ordinal
                }
                cachedAdTypeIndex = PreferenceStore.MANAGER.getDefaultPreferences(context).getInt(
                    defaultIndex, adTypeKey
                )
            }
            return cachedAdTypeIndex!!
        }
        set(value) {
            cachedAdTypeIndex = value
            PreferenceStore.MANAGER.getDefaultPreferences(context)
                .putInt2(value, adTypeKey)
        }

    var overlayEnabled: Boolean
        get() {
            if (cachedOverlayEnabled == null) {
                cachedOverlayEnabled =
                    PreferenceStore.MANAGER.getDefaultPreferences(context).getBoolean(overlayFlagKey, true)
            }
            return cachedOverlayEnabled!!
        }
        set(value) {
            cachedOverlayEnabled = value
            PreferenceStore.MANAGER.getDefaultPreferences(context)
                .putBoolean2(overlayFlagKey, value)
        }

    val pageCount: Int
        get() {
            if (cachedPageCount == null) {
                cachedPageCount =
                    PreferenceStore.MANAGER.getDefaultPreferences(context).getInt(0, pageKey)
            }
            return cachedPageCount!!
        }

    val featureEnabled: Boolean
        get() {
            if (cachedFeatureEnabled == null) {
                cachedFeatureEnabled =
                    PreferenceStore.MANAGER.getDefaultPreferences(context).getBoolean(featureKey, false)
            }
            return cachedFeatureEnabled!!
        }

    var count: Int
        get() {
            if (cachedCount == null) {
                cachedCount =
                    PreferenceStore.MANAGER.getDefaultPreferences(context).getInt(0, countKey)
            }
            return cachedCount!!
        }
        set(value) {
            cachedCount = value
        }

    fun readCount(): Int = count

    /** The same counter as the theme dialog names it. */
    fun getCountN(): Int = count

    var cachedCountN: Int
        get() = count
        set(value) {
            count = value
        }

    fun getSessionCount(): Int = count

    // Onboarding stage (AdType / SetupLevel ordinal), kept in adTypeIndex.
    fun getIntValue(): Int = adTypeIndex

    fun setIntValue(value: Int) {
        adTypeIndex = value
    }

    fun getSetupLevel(): Int = adTypeIndex

    fun setSetupLevel(value: Int) {
        adTypeIndex = value
    }

    // Paywall failure count (cached; the callers store it under INT_Z_KEY / KEY_FAIL_COUNT).
    var intZ: Int
        @JvmName("readIntZ") get() {
            if (cachedIntZ == null) {
                cachedIntZ = PreferenceStore.MANAGER.getDefaultPreferences(context).getInt(0, INT_Z_KEY)
            }
            return cachedIntZ!!
        }
        set(value) {
            cachedIntZ = value
        }

    private var cachedIntZ: Int? = null

    fun getIntZ(): Int = intZ

    var failCountCache: Int
        get() = intZ
        set(value) {
            intZ = value
        }

    fun getFailCount(): Int = intZ

    var paywallShownCache: Boolean? = null

    val rowCount: Int
        get() {
            if (cachedRowCount == null) {
                cachedRowCount =
                    PreferenceStore.MANAGER.getDefaultPreferences(context).getInt(0, rowKey)
            }
            return cachedRowCount!!
        }

    val toggleIndex: Int
        get() {
            if (cachedToggleIndex == null) {
                val defaultIndex = if (PreferenceStore.MANAGER.getDefaultPreferences(context)
                        .getBoolean(c_2.i("", ""), false)
                ) {
                    1
                } else {
                    0
                }
                cachedToggleIndex =
                    PreferenceStore.MANAGER.getDefaultPreferences(context).getInt(defaultIndex, toggleIndexKey)
            }
            return cachedToggleIndex!!
        }

    val limit: Int
        get() {
            if (cachedLimit == null) {
                cachedLimit =
                    PreferenceStore.MANAGER.getDefaultPreferences(context).getInt(0, limitKey)
            }
            return cachedLimit!!
        }

    val savedVersion: Int
        get() {
            if (cachedVersion == null) {
                cachedVersion =
                    PreferenceStore.MANAGER.getDefaultPreferences(context).getInt(0, versionKey)
            }
            return cachedVersion!!
        }

    val legacyEnabled: Boolean
        get() {
            if (cachedLegacyEnabled == null) {
                cachedLegacyEnabled =
                    PreferenceStore.MANAGER.getDefaultPreferences(context).getBoolean(legacyKey, false)
            }
            return cachedLegacyEnabled!!
        }

    /** Cache of [KEY_HINT_SHOWN]; null until read. */
    var hintShown: Boolean? = null

    fun storeHintShown(value: Boolean) {
        PreferenceStore.MANAGER.getDefaultPreferences(context).putBoolean2(KEY_HINT_SHOWN, value)
        hintShown = value
    }

    val hintsEnabled: Boolean
        get() {
            if (cachedHintsEnabled == null) {
                cachedHintsEnabled =
                    PreferenceStore.MANAGER.getDefaultPreferences(context).getBoolean(hintKey, true)
            }
            return cachedHintsEnabled!!
        }

    val autoFlag: Boolean
        get() {
            if (cachedAutoFlag == null) {
                cachedAutoFlag =
                    PreferenceStore.MANAGER.getDefaultPreferences(context).getBoolean(autoFlagKey, true)
            }
            return cachedAutoFlag!!
        }

    val extraOptionEnabled: Boolean
        get() {
            if (cachedExtraOption == null) {
                cachedExtraOption =
                    PreferenceStore.MANAGER.getDefaultPreferences(context).getBoolean(extraOptionKey, false)
            }
            return cachedExtraOption!!
        }

    val alternateEnabled: Boolean
        get() {
            if (cachedAlternateEnabled == null) {
                cachedAlternateEnabled =
                    PreferenceStore.MANAGER.getDefaultPreferences(context).getBoolean(alternateKey, false)
            }
            return cachedAlternateEnabled!!
        }

    val timestamp: Long
        get() {
            if (cachedTimestamp == null) {
                cachedTimestamp =
                    PreferenceStore.MANAGER.getDefaultPreferences(context).getLong(0L, timestampKey)
            }
            return cachedTimestamp!!
        }

    val oneTimeFlagSet: Boolean
        get() {
            if (cachedOneTimeFlag == null) {
                cachedOneTimeFlag = PreferenceStore.MANAGER.getDefaultPreferences(context)
                    .getBoolean(oneTimeFlagKey, false)
            }
            return cachedOneTimeFlag!!
        }

    val completed: Boolean
        get() {
            if (cachedCompleted == null) {
                cachedCompleted = PreferenceStore.MANAGER.getDefaultPreferences(context)
                    .getBoolean(completedKey, false)
            }
            return cachedCompleted!!
        }

    val userValue: Int
        get() {
            if (cachedUserValue == null) {
                cachedUserValue =
                    PreferenceStore.MANAGER.getDefaultPreferences(context).getInt(0, userValueKey)
            }
            return cachedUserValue!!
        }

    val duration: Int
        get() {
            if (cachedDuration == null) {
                val defaultDuration = PreferenceStore.MANAGER.getDefaultPreferences(context)
                    .getInt(30, c_2.i("", ""))
                cachedDuration =
                    PreferenceStore.MANAGER.getDefaultPreferences(context).getInt(defaultDuration, durationKey)
            }
            return cachedDuration!!
        }

    val size: Int
        get() {
            if (cachedAlternateSize == null) {
                cachedAlternateSize =
                    PreferenceStore.MANAGER.getDefaultPreferences(context).getInt(0, sizeKey)
            }
            return cachedAlternateSize!!
        }

    val storedIndex: Int
        get() {
            if (cachedStoredIndex == null) {
                cachedStoredIndex =
                    PreferenceStore.MANAGER.getDefaultPreferences(context).getInt(0, indexKey)
            }
            return cachedStoredIndex!!
        }

    val confirmed: Boolean
        get() {
            if (cachedConfirmed == null) {
                cachedConfirmed =
                    PreferenceStore.MANAGER.getDefaultPreferences(context).getBoolean(confirmedKey, false)
            }
            return cachedConfirmed!!
        }

    private var cachedAlternateSize: Int? = null
    @get:JvmName("instanceSizeKey")
    private val sizeKey: String get() = sizeKeyValue

    fun saveOption(value: Boolean) {
        cachedOption = value
        PreferenceStore.MANAGER.getDefaultPreferences(context)
            .putBoolean2(optionKey, value)
    }

    fun saveChoice(value: Boolean) {
        cachedChoice = value
        PreferenceStore.MANAGER.getDefaultPreferences(context)
            .putBoolean2(choiceKey, value)
    }

    fun markOneTimeFlag() {
        cachedOneTimeFlag = true
        PreferenceStore.MANAGER.getDefaultPreferences(context)
            .putBoolean2(oneTimeFlagKey, true)
    }

    // ---- Settings screen (setting.SettingsActivity and its click handlers) ----

    /** The settings check row (SettingsClickHandler kind 4 stores it under [checkEnabledKey]). */
    var checkEnabled: Boolean
        get() {
            if (cachedCheckEnabled == null) {
                cachedCheckEnabled =
                    PreferenceStore.MANAGER.getDefaultPreferences(context).getBoolean(extraOptionKey, false)
            }
            return cachedCheckEnabled!!
        }
        set(value) {
            cachedCheckEnabled = value
        }
    private var cachedCheckEnabled: Boolean? = null

    fun isBoolK(): Boolean = checkEnabled

    /** The media-permission toggle of the settings screen. */
    fun isFlagJ(): Boolean =
        cachedOption ?: PreferenceStore.MANAGER.getDefaultPreferences(context).getBoolean(optionKey, false)

    fun setFlagJ(value: Boolean) = saveOption(value)

    fun setToggleEnabled(value: Boolean) = saveOption(value)

    /** The storage-permission row was used once (then it stays hidden). */
    fun isFlagX(): Boolean = oneTimeFlagSet

    fun enableFlagX() = markOneTimeFlag()

    fun markStorageRequested() = markOneTimeFlag()

    fun isFlagY(): Boolean = completed

    /** The permission prompt may show ("don't ask again" clears it; ClickHandler kind 9 stores it under [KEY_SHOW_DIALOG]). */
    var showDialog: Boolean
        get() {
            if (cachedShowDialog == null) {
                cachedShowDialog =
                    PreferenceStore.MANAGER.getDefaultPreferences(context).getBoolean(KEY_SHOW_DIALOG, true)
            }
            return cachedShowDialog!!
        }
        set(value) {
            cachedShowDialog = value
        }
    private var cachedShowDialog: Boolean? = null

    /** Whether the permission prompt goes before the permission request. */
    fun shouldShowPermissionGuide(): Boolean = showDialog

    /** The FAQ was opened from the settings screen (stored under [faqVisitedKey]). */
    var faqVisited: Boolean = false

    // ---- Rating prompt (ui.actions.RatingDialog, anim.RateDialog) ----

    /** How many times the rating prompt was answered (stored under [sizeKey]). */
    fun getSizeU(): Int = cachedSizeU ?: size

    var cachedSizeU: Int? = null

    /** Time of the first and of the last rating prompt (stored under [rKey] / [sKey]). */
    var cachedTimeS: Long? = null
    var cachedTimeT: Long? = null

    /** The stars given in the rating dialog (stored under [yKey]). */
    @JvmField
    var rating: Int = 0

    fun getRateDialogTimes(): Int = getSizeU()

    /** Days since the first rating prompt. */
    fun getRemindInterval(): Long {
        val first = cachedTimeS ?: PreferenceStore.MANAGER.getDefaultPreferences(context).getLong(0L, rKey)
        return if (first <= 0L) 0L else (System.currentTimeMillis() - first) / 86_400_000L
    }

    // Returns the cached value if present; otherwise reads targetKey, falling back
    // to 50 on newer Android versions or to the value stored under fallbackKey.
    fun getScaleOrDefault(
        cachedValue: Float?,
        fallbackKey: String,
        targetKey: String
    ): Float {
        return cachedValue ?: run {
            val prefs = PreferenceStore.MANAGER.getDefaultPreferences(context)
            val default = if (isNewAndroid) 50f else prefs.getFloat(fallbackKey, 0f)
            prefs.getFloat(targetKey, default)
        }
    }

    // ---- Equalizer page (app.audio2) ----
    var cachedLabel: String? = null
    var cachedTag: String? = null
    var cachedCustomPresets: String? = null
    var cachedBoostEnabled: Boolean? = null
    @JvmField var cachedScale: Float? = null
    @JvmField var cachedRatio: Float? = null
    var enabledCache: Boolean? = null
    var enableCountCache: Int? = null
    var presetIndexCache: Int? = null
    var cachedSelectedIndex: Int? = null
    var cachedLoudness: Boolean? = null
    var newPresetsSeen: Boolean? = null
    var guideShown: Boolean?
        get() = cachedFlagC
        set(value) { cachedFlagC = value }
    var startClicked: Boolean? = null
    var hintPending: Boolean? = null
    @JvmField var cachedFlagC: Boolean? = null
    @JvmField var cachedFlagK: Boolean? = null
    var cachedFlagL: Boolean? = null
    var boostEnabled: Boolean? = null
    var cachedFlag: Boolean? = null

    private fun prefs() = PreferenceStore.MANAGER.getDefaultPreferences(context)

    /** Boost level for the boost engine. */
    fun getAdSetting(): Float = primaryScale

    /** Default curve (header switch) on. */
    fun isEnabled(): Boolean {
        if (enabledCache == null) enabledCache = prefs().getBoolean(KEY_ENABLED, false)
        return enabledCache!!
    }

    fun isPresetsVisible(): Boolean = isEnabled()

    fun isHintPending(): Boolean {
        if (hintPending == null) hintPending = prefs().getBoolean(KEY_HINT_PENDING, false)
        return hintPending!!
    }

    /** The toggle tip of the guide was shown. */
    fun isFlagK(): Boolean {
        if (cachedFlagK == null) cachedFlagK = prefs().getBoolean(nKey, false)
        return cachedFlagK!!
    }

    fun isFlagL(): Boolean {
        if (cachedFlagL == null) cachedFlagL = prefs().getBoolean(flagLKey, false)
        return cachedFlagL!!
    }

    /** Bass knob, 0..100. */
    var leftLevel: Float
        get() {
            val v = getScaleOrDefault(cachedScale, scaleKey, scaleFallback)
            cachedScale = v
            return v
        }
        set(value) {
            cachedScale = value
            prefs().putFloat2(scaleFallback, value)
        }

    /** Virtualizer knob, 0..100. */
    var rightLevel: Float
        get() {
            val v = getScaleOrDefault(cachedRatio, ratioKey, ratioFallback)
            cachedRatio = v
            return v
        }
        set(value) {
            cachedRatio = value
            prefs().putFloat2(ratioFallback, value)
        }

    fun coerceLevel(level: Float, min: Float, max: Float): Float = level.coerceIn(min, max)

    /** Index of the selected EQ preset (the preset store calls it by this name). */
    @JvmName("getSelectedPresetIndex")
    fun getSavedVersion(): Int {
        if (cachedSelectedIndex == null) cachedSelectedIndex = prefs().getInt(0, selectedIndexKey)
        return cachedSelectedIndex!!
    }

    /** The EQ's loudness flag (the preset store calls it by this name). */
    fun isLegacyEnabled(): Boolean {
        if (cachedLoudness == null) cachedLoudness = prefs().getBoolean(loudnessEnabledKey, false)
        return cachedLoudness!!
    }

    @JvmName("getTimestampValue")
    fun getTimestamp(): Long = timestamp

    // ---- Main screen, widget and wake screen state ----

    /** Notification access was seen granted ([KEY_NOTIFICATION_ACCESS]); read lazily by the main screen. */
    @JvmField var notificationAccess: Boolean? = null
    /** Rating prompts are switched on ([KEY_RATE_ENABLED]). */
    @JvmField var rateEnabled: Boolean? = null
    /** Last time the rating dialog showed ([KEY_LAST_RATE_TIME]). */
    @JvmField var lastRateTime: Long? = null
    /** Last time the app was left ([KEY_LAST_EXIT_TIME]). */
    @JvmField var lastExitTime: Long? = null
    /** First start of the app ([KEY_FIRST_OPEN_TIME]). */
    @JvmField var firstOpenTime: Long? = null
    /** The header's option badge shows ([KEY_SHOW_OPTION]). */
    @JvmField var showOption: Boolean? = null

    /** The user's country has the default (non-restricted) config. */
    fun hasDefaultCountry(): Boolean = AppConfig.getInstance(context).hasDefaultCountry

    /** The storage/media permission was asked once. */
    fun onPermissionRequested() {
        prefs().putBoolean2(KEY_PERMISSION_REQUESTED, true)
    }

    /** The main screen's selected page (0 booster, 1 equalizer). */
    fun getCurrentTab(): Int = prefs().getInt(0, KEY_CURRENT_TAB)

    fun setCurrentTab(tab: Int) {
        prefs().putInt2(tab, KEY_CURRENT_TAB)
    }

    /** Rating state: 5 once the user rated. */
    fun getRateStatus(): Int = prefs().getInt(0, KEY_RATE_STATUS)

    /** Rating dialogs shown so far. */
    fun getRateCount(): Int = prefs().getInt(0, KEY_RATE_COUNT)

    /** Minutes the app must stay in the background before the resume ad. */
    fun getIntervalMinutes(): Int = prefs().getInt(30, KEY_INTERVAL_MINUTES)

    /** Version code the app was first installed with (stored on first read). */
    fun getFirstVersionCode(): Long {
        val stored = prefs().getLong(-1L, KEY_FIRST_VERSION_CODE)
        if (stored >= 0L) return stored
        val current = try {
            androidx.core.content.pm.PackageInfoCompat.getLongVersionCode(context.packageManager.getPackageInfo(context.packageName, 0))
        } catch (e: Exception) {
            0L
        }
        prefs().putLong2(current, KEY_FIRST_VERSION_CODE)
        return current
    }

    /** The header's promo was opened once. */
    fun isPromoSeen(): Boolean = prefs().getBoolean(KEY_PROMO_SEEN, false)

    /** Least time (ms) between two app-open ads ([KEY_OPEN_AD_INTERVAL]; none unless set). */
    val interval: Long
        get() = prefs().getLong(0L, KEY_OPEN_AD_INTERVAL)

    /** Launch state the wake screen resets when a widget/notification command opens the app ([LAUNCH_STATE_KEY]). */
    var launchState: Int
        get() = prefs().getInt(0, LAUNCH_STATE_KEY)
        set(value) {
            prefs().putInt2(value, LAUNCH_STATE_KEY)
        }
}
