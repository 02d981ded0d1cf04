/*
 * Shows the now-playing state of one chosen media app (title, subtitle, artwork, play state) and
 * turns taps on the play, next, previous and playlist buttons into media key presses or app
 * launches. onViewCreated finds the views and wires click listeners. updateLayout then sizes and
 * themes them, and calls refreshViews, which renders the shared fields playMode, title, subtitle
 * and artwork. onResume checks that the saved app key still resolves to an installed app, then
 * calls setupPlayback. setupPlayback registers the audio playback monitor and a local broadcast
 * receiver, and binds once the notification listener is enabled and a key is saved. onDestroyView
 * undoes each of these registrations.
 */
package lanrilor.soundspeaker.louder.media

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat

import android.app.Activity
import android.content.Context
import android.content.IntentFilter
import android.graphics.Bitmap
import android.media.AudioManager
import android.media.AudioPlaybackConfiguration
import android.media.session.MediaController
import android.media.session.PlaybackState
import android.os.Handler
import android.os.Looper
import android.os.SystemClock
import android.support.v4.media.session.p_2
import android.text.TextUtils
import android.view.KeyEvent
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.Space
import android.widget.TextView

import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.cardview.widget.CardView
import androidx.fragment.app.FragmentActivity
import androidx.localbroadcastmanager.content.LocalBroadcastManager

import com.bumptech.glide.Glide
import com.bumptech.glide.c_2

import app.booster.actions.BoosterActionHandler
import app.analytics.AnalyticsTracker
import ui.base.BaseFragment
import app.media.control.BoundServiceConnection
import app.media.control.FragmentErrorCallback
import app.media.control.ImageTargetAdapter
import app.media.control.FragmentViewToggle
import app.media.control.MediaFragmentBinder
import app.media.control.NameInputClickHandler
import app.media.control.PlaybackConfigForwarder
import app.media.control.VolumeController
import app.runtime.dispatch.DispatchRunnable
import app.audio.DialogManager
import app.audio.MediaAppHelper
import receiver.EventReceiver
import session.FallbackMediaController
import app.config.AppSettings
import app.theme.ThemeProvider
import app.ui.toast.ToastHelper
import app.util.AppUtils
import lanrilor.soundspeaker.louder.R
import lanrilor.soundspeaker.louder.booster.BoosterActivity
import lanrilor.soundspeaker.louder.media.service.MediaControllerService

/**
 * Every ThemeProvider getter delegates to AppUtils with the key as written here; for example,
 * getThemeCost1 returns the default theme key and getThemeDefault returns the third cost theme
 * key.
 */
class MediaControllerFragment : BaseFragment(), ThemeProvider {

    var artworkCard: CardView? = null
    var artworkImage: AppCompatImageView? = null
    var nextButton: ImageView? = null
    @JvmField
    var placeholderImage: AppCompatImageView? = null
    var playButton: ImageView? = null
    var prevButton: ImageView? = null
    var subtitleView: TextView? = null
    var titleView: AppCompatTextView? = null

    /**
     * onDestroyView unbinds only when this flag is true and serviceConnection is also non-null; it
     * then clears both.
     */
    var isServiceBound = false

    /**
     * Holds the key seen by the previous onResume or setupPlayback, so the broadcast receiver
     * query that sets usesFallbackPlayer runs again only when the selected key changes.
     */
    var lastSelectedKey: String? = null

    /**
     * True when queryBroadcastReceivers finds at least one receiver for the selected key;
     * sendMediaKey then passes unhandled keys to MediaAppHelper.sendMediaKeyEvent with that key
     * instead of trying the remote controller.
     */
    var usesFallbackPlayer = false

    var playButtonContainer: View? = null

    @JvmField
    var mediaService: MediaControllerService? = null

    var playlistButton: ImageView? = null

    /**
     * Set only by setupPlayback once a key is saved and the listener is enabled. Null means "not
     * set up yet": onResume retries setup and onButtonClick checks the listener before acting.
     * onDestroyView clears it.
     */
    var receiverCallback: MediaFragmentBinder? = null

    @JvmField
    var subtitle: String? = null

    var themeIcon: ImageView? = null

    var mediaReceiver: EventReceiver? = null

    @JvmField
    var title: String? = null

    @JvmField
    var sessionHelper: FallbackMediaController? = null

    var serviceConnection: BoundServiceConnection? = null

    @JvmField
    var artwork: Bitmap? = null

    /**
     * Holds the audio playback callback registration; its active flag stops setupPlayback from
     * registering twice and tells onDestroyView whether there is something to unregister.
     */
    var playbackMonitor: VolumeController? = null

    var albumArtContainer: View? = null

    /**
     * Recomputed from isPremiumTheme at the start of updateLayout, before any size is chosen. When
     * true it hides the album art container and selects the larger artwork and padding values.
     */
    var isLargeLayout = false

    var audioManager: AudioManager? = null

    /**
     * The app key read from the calendar cache text; an empty value means no app has been chosen,
     * which sends play taps into the picker dialog.
     */
    var selectedKey: String? = null

    var spacerTop: Space? = null

    var spacerBottom: Space? = null

    /**
     * Values 1 and 2 mark the play button selected and make a play tap send the play key. Value 3
     * unselects it and sends pause. Any other value, such as the 0 set when the saved app is gone,
     * leaves the selection alone and makes a play tap launch the app.
     */
    @JvmField
    var playMode = 0

    /**
     * The main-looper handler receives the audio playback callbacks and runs the DispatchRunnable
     * posted by setupPlayback.
     */
    val mainHandler = Handler(Looper.getMainLooper())

    /**
     * Passes through two gates before acting on the view id: first a chosen app, then either an
     * existing binder or an enabled notification listener. fromUser only decides whether analytics
     * events are logged.
     */
    fun onButtonClick(view: View, fromUser: Boolean) {
        val context = view.context

        // The also block runs only when selectedKey is empty, because of short-circuit evaluation.
        // It copies the cached key into selectedKey, so a key saved elsewhere is picked up here
        // and the click goes on to the second gate.
        if (TextUtils.isEmpty(selectedKey) && TextUtils.isEmpty(
                AppSettings.calendarHelper.getCalendarCache(context).text
                    .also { selectedKey = it })
        ) {
            if (fromUser) AnalyticsTracker.logEvent(
                c_2.w(), c_2.i("", "")
            )
            // Passing null lists every media app. With none installed the user gets a toast;
            // otherwise a picker dialog is queued, and it receives this fragment and the tapped
            // view.
            val apps = MediaAppHelper.queryMediaApps(context, null)

            if (apps.isEmpty()) {
                ToastHelper.showToastWithDefaults(context, getString(2131820972))
            } else {
                activity?.let { activity ->
                    DialogManager.enqueue(
                        activity, 5,
                        NameInputClickHandler(activity, apps, context, this, view)
                    )
                }
            }
            // Nothing is sent to a player until an app has been chosen.
            return
        }

        // Without a binder and with the listener disabled, no key can reach a player, so the
        // booster flow is offered instead.
        if (receiverCallback == null && !MediaAppHelper.isNotificationListenerEnabled(context)) {
            if (fromUser) AnalyticsTracker.logEvent(
                c_2.w(), c_2.i("", "")
            )
            activity?.let { checkAndOpenBooster(it) }
            return
        }

        when (view.id) {
            R.id.play -> when (playMode) {
                1, 2 -> {
                    if (fromUser) AnalyticsTracker.logEvent(
                        c_2.w(), c_2.i("", "")
                    )
                    // PLAY_KEY_CODE is 126, the same value as KeyEvent.KEYCODE_MEDIA_PLAY, so
                    // sendMediaKey takes its play branch.
                    this.sendMediaKey(context, PLAY_KEY_CODE)
                }

                3 -> {
                    if (fromUser) AnalyticsTracker.logEvent(
                        c_2.w(), c_2.i("", "")
                    )
                    // PAUSE_KEY_CODE is 127, the same value as KeyEvent.KEYCODE_MEDIA_PAUSE.
                    this.sendMediaKey(context, PAUSE_KEY_CODE)
                }

                else -> activity?.let { activity ->
                    MediaAppHelper.launchPackageActivity(activity, FragmentErrorCallback(this, activity, 0))
                }
            }

            R.id.next -> {
                if (fromUser) AnalyticsTracker.logEvent(
                    c_2.w(), c_2.i("", "")
                )
                this.sendMediaKey(context, KeyEvent.KEYCODE_MEDIA_NEXT)
            }

            R.id.prev -> {
                if (fromUser) AnalyticsTracker.logEvent(
                    c_2.w(), c_2.i("", "")
                )
                this.sendMediaKey(context, KeyEvent.KEYCODE_MEDIA_PREVIOUS)
            }

            R.id.spreadout -> {
                if (fromUser) AnalyticsTracker.logEvent(
                    c_2.w(), c_2.i("", "")
                )
                // The playlist button opens the app through the same launcher as the play
                // fallback, with error-callback code 1 instead of 0.
                activity?.let { activity ->
                    MediaAppHelper.launchPackageActivity(activity, FragmentErrorCallback(this, activity, 1))
                }
            }

            else -> {}
        }
    }

    /**
     * Returns at once when the fragment is detached. Otherwise it reapplies every theme-dependent
     * drawable, margin and size, and calls refreshViews partway through so that the content-driven
     * title margin and artwork visibility are set as well.
     */
    fun updateLayout(context: Context) {
        val hostActivity = activity ?: return

        // The theme icon is shown only under the first cost theme.
        themeIcon?.visibility =
            if (AppUtils.getCurrentThemeName(context) == AppUtils.getCostTheme1Key()) View.VISIBLE else View.GONE

        isLargeLayout = AppUtils.isPremiumTheme(this, context)

        playButtonContainer?.let { btn ->
            AppUtils.loadThemedDrawable(
                this, btn, hostActivity, 2130904203,
                2131165965
            )
        }

        playButtonContainer?.let { container ->
            (container.layoutParams as ConstraintLayout.LayoutParams).let { lp ->
                lp.topMargin = if (isLargeLayout) 0 else c_2.m(context, 2131099800)
                lp.height = c_2.m(
                    context,
                    AppUtils.resolveThemeResource(
                        this,
                        context, 2130904204, 2131100025
                    )
                )
                container.layoutParams = lp
            }
        }

        if (isLargeLayout) {
            albumArtContainer?.visibility = View.GONE
        } else {
            albumArtContainer?.visibility = View.VISIBLE
            albumArtContainer?.let {
                AppUtils.loadThemedDrawable(
                    this,
                    it,
                    hostActivity,
                    2130904197,
                    2131165857
                )
            }
        }

        subtitleView?.let { sub ->
            (sub.layoutParams as LinearLayout.LayoutParams).let { lp ->
                lp.topMargin = if (AppUtils.isPremiumTheme(
                        this,
                        context
                    )
                ) c_2.m(context, 2131099861) else c_2.m(context, 2131100024)
                sub.layoutParams = lp
                AppUtils.setThemedText(
                    this, sub, hostActivity,
                    2130904209, 2131034978
                )
            }
        }

        artworkImage?.let {
            applyIconTheme(it, hostActivity, 2130904198, 2131165537)
        }

        artworkImage?.let { img ->
            (img.layoutParams as ConstraintLayout.LayoutParams).let { lp ->
                if (isLargeLayout) {
                    lp.width = c_2.m(context, 2131099946)
                    lp.height = c_2.m(context, 2131099946)
                } else {
                    lp.width = c_2.m(context, 2131099998)
                    lp.height = c_2.m(context, 2131099998)
                }
                img.layoutParams = lp
            }
        }

        artworkCard?.let { card ->
            (card.layoutParams as ConstraintLayout.LayoutParams).let { lp ->
                if (AppUtils.isPremiumTheme(
                        this,
                        context
                    )
                ) {
                    lp.topMargin = 0
                    lp.horizontalBias = 0.5f
                } else {
                    lp.topMargin = c_2.m(context, 2131099989)
                    lp.horizontalBias = 0.0f
                }
                if (AppUtils.isPremiumTheme(
                        this,
                        context
                    )
                ) {
                    lp.width = c_2.m(context, 2131099946)
                    lp.height = c_2.m(context, 2131099946)
                    lp.marginEnd = c_2.m(context, 2131100024)
                } else {
                    lp.width = c_2.m(context, 2131099990)
                    lp.height = c_2.m(context, 2131099990)
                    lp.marginEnd = c_2.m(context, 2131099836)
                }
                card.layoutParams = lp
            }
        }

        spacerBottom?.let { space ->
            (space.layoutParams as ConstraintLayout.LayoutParams).let { lp ->
                lp.matchConstraintPercentHeight = when (AppUtils.getCurrentThemeName(context)) {
                    AppUtils.getDefaultThemeKey() -> 0.053f
                    AppUtils.getCostTheme1Key() -> 0.09f
                    else -> 0.048f
                }
                space.layoutParams = lp
            }
        }

        spacerTop?.let { space ->
            (space.layoutParams as ConstraintLayout.LayoutParams).let { lp ->
                lp.matchConstraintPercentHeight = when (AppUtils.getCurrentThemeName(context)) {
                    AppUtils.getDefaultThemeKey() -> 0.053f
                    AppUtils.getCostTheme1Key() -> 0.582f
                    else -> 0.0346f
                }
                space.layoutParams = lp
            }
        }

        // Runs after the theme margins are set, so the content-driven title bottom margin and
        // artwork visibility win over them.
        refreshViews()

        playButton?.let { play ->
            val size = c_2.m(context, if (isLargeLayout) 2131099967 else 2131099799)
            play.setPadding(size, size, size, size)
        }

        playButton?.let { play ->
            (play.layoutParams as ConstraintLayout.LayoutParams).let { lp ->
                val density = context.resources.displayMetrics.density
                // Converts a negative dp value to pixels with +0.5 and truncation toward zero. At
                // density 2.0, the large layout gives -20 + 0.5 = -19.5, which becomes -19; the
                // normal layout gives -18 + 0.5 = -17.5, which becomes -17.
                lp.marginEnd =
                    ((if (isLargeLayout) -10f * density else density * -9f).toDouble() + 0.5).toInt()
                play.layoutParams = lp
            }
        }

        playButton?.let {
            applyIconTheme(
                it, hostActivity, 2130904207, 2131165966
            )
        }
        prevButton?.let {
            applyIconTheme(
                it, hostActivity, 2130904208, 2131166273
            )
        }
        nextButton?.let {
            applyIconTheme(
                it, hostActivity, 2130904206, 2131166271
            )
        }

        // Mirror the skip arrows for right-to-left layouts
        val rtl = context.resources.configuration.layoutDirection == View.LAYOUT_DIRECTION_RTL
        // A scaleX of -1 flips the arrow icons horizontally without changing their layout
        // position.
        val dir = if (rtl) -1f else 1f
        prevButton?.scaleX = dir
        nextButton?.scaleX = dir

        playlistButton?.let {
            applyIconTheme(
                it, hostActivity, 2130904205, 2131166270
            )
        }

        // The default theme gets its own button size; every other theme shares one value, and that
        // size is applied to the previous, next and playlist buttons.
        val buttonSize = if (AppUtils.getCurrentThemeName(context) == AppUtils.getDefaultThemeKey()) c_2.m(
            context, 2131099972
        ) else c_2.m(context, 2131099946)
        prevButton?.let { btn ->
            (btn.layoutParams as ConstraintLayout.LayoutParams).let { lp ->
                lp.width = buttonSize
                lp.height = buttonSize
                val density = context.resources.displayMetrics.density
                // Same rounding as the play button: at density 3.0 the large layout gives -21 +
                // 0.5 = -20.5, which becomes -20.
                lp.marginEnd =
                    ((if (isLargeLayout) -7f * density else -9f * density).toDouble() + 0.5).toInt()
                btn.layoutParams = lp
            }
        }
        nextButton?.let { btn ->
            (btn.layoutParams as ConstraintLayout.LayoutParams).let { lp ->
                lp.width = buttonSize
                lp.height = buttonSize
                btn.layoutParams = lp
            }
        }
        playlistButton?.let { btn ->
            (btn.layoutParams as ConstraintLayout.LayoutParams).let { lp ->
                lp.width = buttonSize
                lp.height = buttonSize
                // The playlist end margin has three cases: the default theme, the first cost
                // theme, and everything else.
                lp.marginEnd = if (AppUtils.getCurrentThemeName(context) == AppUtils.getDefaultThemeKey()) {
                    c_2.m(context, 2131099812)
                } else if (AppUtils.getCurrentThemeName(context) == AppUtils.getCostTheme1Key()) {
                    c_2.m(context, 2131099898)
                } else {
                    c_2.m(context, 2131100024)
                }
                btn.layoutParams = lp
            }
        }

        // Each button gets its own getDrawable call, so the four backgrounds are separate drawable
        // objects.
        playButton?.background = ContextCompat.getDrawable(context, 2131165899)
        prevButton?.background = ContextCompat.getDrawable(context, 2131165899)
        nextButton?.background = ContextCompat.getDrawable(context, 2131165899)
        playlistButton?.background = ContextCompat.getDrawable(context, 2131165899)
    }

    /**
     * The layout must contain the container, play, next, prev and spreadout views, because the !!
     * calls throw if any is missing. The indexes 0 to 4 given to FragmentViewToggle tell the
     * listeners which view was tapped. updateLayout runs last because it reads every view found
     * here.
     */
    override fun onViewCreated(activity: FragmentActivity) {
        spacerTop = findChildView(R.id.spacerTop) as Space?
        spacerBottom = findChildView(R.id.bottom_guideline) as Space?
        titleView = findChildView(R.id.title) as AppCompatTextView?
        subtitleView = findChildView(R.id.subtitle) as TextView?
        themeIcon = findChildView(R.id.theme_icon) as ImageView?
        albumArtContainer = findChildView(R.id.album_art_container)
        artworkImage = findChildView(R.id.artwork) as AppCompatImageView?
        placeholderImage = findChildView(R.id.placeholder) as AppCompatImageView?
        artworkCard = findChildView(R.id.artwork_card) as CardView?
        playButtonContainer = findChildView(R.id.button_layout)
        playButton = findChildView(R.id.play) as ImageView?
        playButton!!.isSelected = true
        nextButton = findChildView(R.id.next) as ImageView?
        prevButton = findChildView(R.id.prev) as ImageView?
        playlistButton = findChildView(R.id.spreadout) as ImageView?

        AppUtils.setDebouncedClickListener(playButtonContainer!!, FragmentViewToggle(this, 0))
        AppUtils.setDebouncedClickListener(playButton!!, FragmentViewToggle(this, 1))
        AppUtils.setDebouncedClickListener(nextButton!!, FragmentViewToggle(this, 2))
        AppUtils.setDebouncedClickListener(prevButton!!, FragmentViewToggle(this, 3))
        AppUtils.setDebouncedClickListener(playlistButton!!, FragmentViewToggle(this, 4))

        updateLayout(activity)
    }

    override fun onDestroyView() {
        super.onDestroyView()

        // When the activity is already gone, none of the cleanup below runs.
        val context = activity ?: return

        playButton!!.setOnClickListener(null)
        nextButton!!.setOnClickListener(null)
        prevButton!!.setOnClickListener(null)
        playlistButton!!.setOnClickListener(null)

        // Cleanup mirrors setupPlayback: the broadcast receiver, the service, the binder, the
        // session helper, the bound service and the playback callback are each released and their
        // field nulled.
        if (mediaReceiver != null) {
            LocalBroadcastManager.getInstance(context).unregisterReceiver(mediaReceiver!!)
            mediaReceiver = null
        }
        if (mediaService != null) {
            mediaService!!.disconnect()
            mediaService = null
        }

        receiverCallback = null

        if (sessionHelper != null) {
            sessionHelper!!.release()
            sessionHelper = null
        }

        if (isServiceBound && serviceConnection != null) {
            context.unbindService(serviceConnection!!)
            serviceConnection = null
            isServiceBound = false
        }

        val monitor = playbackMonitor
        // The callback is unregistered only on new Android and only while the monitor is active.
        // Any exception is caught and logged, and playbackMonitor is still cleared below.
        if (monitor != null && AppSettings.isNewAndroid && monitor.active) {
            try {
                val callback = monitor.callback
                if (callback != null) {
                    monitor.audioManager?.unregisterAudioPlaybackCallback(callback)
                }
                monitor.callback = null
                monitor.active = false
                c_2.i("", "")
            } catch (e: Exception) {
                p_2.E(c_2.i("", ""), e)
            }
        }
        playbackMonitor = null
    }

    override fun getLayoutId(): Int = 2131492986

    fun getThemeMode(context: Context): Int {
        return AppUtils.getThemeNameResource(context)
    }

    override fun getThemeValue(context: Context?, resourceId: Int): Int {
        // A null context makes the function return 0 without calling AppUtils.
        return AppUtils.getThemeValue(this, context ?: return 0, resourceId)
    }

    override fun getThemeName(context: Context): String {
        return AppUtils.getCurrentThemeName(context)
    }

    override fun getThemeDefault(): String {
        return AppUtils.getCostTheme3Key()
    }

    override fun getThemeCost1(): String {
        return AppUtils.getDefaultThemeKey()
    }

    override fun getThemeCost2(): String {
        return AppUtils.getCostTheme1Key()
    }

    override fun getThemeCost3(): String {
        return AppUtils.getCostTheme2Key()
    }

    override fun getThemeFree1(): String {
        return AppUtils.getFreeTheme1Key()
    }

    /**
     * Reloads the saved key on each resume. When the key names an app that queryMediaApps no
     * longer finds, the key and the shown track are cleared. Setup runs only if it has not
     * happened yet and the listener is enabled.
     */
    override fun onResume() {
        super.onResume()
        val context = context ?: return

        val savedKey = AppSettings.calendarHelper.getCalendarCache(context).text
        selectedKey = savedKey
        if (savedKey.isNotEmpty() && MediaAppHelper.queryMediaApps(
                context,
                savedKey
            ).isEmpty()
        ) {
            // The saved music app is no longer installed
            selectedKey = ""
            AppSettings.calendarHelper.getCalendarCache(context).text = ""
            playMode = 0
            title = ""

            subtitle = ""
            artwork = null
            // title is empty at this point, so refreshViews leaves titleView untouched, and the
            // next line sets its text directly.
            refreshViews()
            titleView?.text = context.getString(2131820652)
            playButton?.isSelected = true
        }

        // usesFallbackPlayer is recomputed only when the key changed since the last check, which
        // skips a package-manager query on most resumes.
        if (selectedKey != lastSelectedKey) {
            usesFallbackPlayer =
                MediaAppHelper.queryBroadcastReceivers(context.packageManager, selectedKey, ArrayList()).isNotEmpty()
        }
        lastSelectedKey = selectedKey

        if (receiverCallback == null && MediaAppHelper.isNotificationListenerEnabled(context)) {
            setupPlayback(context)
        }
    }

    /**
     * Reuses an existing playbackMonitor and creates one only on new Android. It then swaps in a
     * fresh broadcast receiver, rereads the key, and creates the binder only when the listener is
     * enabled and a key exists.
     */
    override fun setupPlayback(context: Context) {
        val supported = AppSettings.isNewAndroid
        val monitor = playbackMonitor ?: if (supported) {
            VolumeController(context)
        } else {
            c_2.i("", "")
            c_2.i("", "")
            null
        }
        if (monitor != null) {
            if (!supported) {
                c_2.i("", "")
            } else if (monitor.active) {
                c_2.i("", "")
            } else {
                val manager = monitor.audioManager
                if (manager == null) {
                    c_2.i("", "")
                } else {
                    // Watch active playback sessions and report the current ones right away
                    try {
                        // active is set only after registerAudioPlaybackCallback returns. If
                        // registration throws, the catch clears the callback and active stays
                        // false, so a later call can try again.
                        val callback = PlaybackConfigForwarder(monitor)
                        monitor.callback = callback
                        manager.registerAudioPlaybackCallback(callback, mainHandler)
                        monitor.active = true
                        val configs: List<AudioPlaybackConfiguration>? = if (supported) {
                            try {
                                // Reads the sessions already playing so the monitor's state is
                                // correct before the first callback arrives. A failure here is
                                // logged and passed on as null.
                                manager.activePlaybackConfigurations
                            } catch (e: Exception) {
                                p_2.E(c_2.i("", ""), e)
                                null
                            }
                        } else {
                            null
                        }
                        monitor.updateActiveState(configs)
                        c_2.i("", "")
                    } catch (e: Exception) {
                        p_2.E(c_2.i("", ""), e)
                        monitor.callback = null
                    }
                }
            }
        }
        // Stored even when null (on older Android), so onDestroyView's null check covers that
        // case.
        this.playbackMonitor = monitor

        try {
            // If getSystemService throws, the previous audioManager value is kept. sendMediaKey
            // tries audioManager before any other route.
            audioManager = context.getSystemService(c_2.i("", "")) as AudioManager?
        } catch (e: Exception) {
            e.printStackTrace()
        }

        // Unregistering the old receiver first means repeated setup calls never leave two
        // receivers registered.
        mediaReceiver?.let { LocalBroadcastManager.getInstance(context).unregisterReceiver(it) }
        val receiver = EventReceiver(this)
        this.mediaReceiver = receiver

        val actions = IntentFilter(c_2.i("", ""))
        LocalBroadcastManager.getInstance(context).registerReceiver(receiver, actions)

        selectedKey = AppSettings.calendarHelper.getCalendarCache(context).text

        val isServiceRunning = MediaAppHelper.isNotificationListenerEnabled(context)
        TextUtils.isEmpty(selectedKey)
        // With the listener disabled, the receiver stays registered, but no binder is created and
        // the DispatchRunnable is not posted.
        if (!isServiceRunning) {
            return
        }
        if (!TextUtils.isEmpty(selectedKey)) {
            // Once this is non-null, onResume stops calling setupPlayback.
            receiverCallback = MediaFragmentBinder(this)
            usesFallbackPlayer =
                MediaAppHelper.queryBroadcastReceivers(context.packageManager, selectedKey, ArrayList()).isNotEmpty()
            lastSelectedKey = selectedKey

            // Posting runs the DispatchRunnable after the current main-thread work has finished,
            // not inside setupPlayback.
            mainHandler.post(DispatchRunnable(3, context, this))
        }
    }

    fun applyIconTheme(view: ImageView, activity: FragmentActivity, resourceId: Int, resourceId2: Int) {
        AppUtils.setThemedImage(this, view, activity, resourceId, resourceId2, false)
    }

    override fun getThemeAttr(context: Context, resourceId: Int, resourceId2: Int): Int {
        return AppUtils.resolveThemeResource(this, context, resourceId, resourceId2)
    }

    /**
     * Tries the routes in a fixed order and stops at the first one that reports handled. First,
     * audioManager sends a down/up pair with the same timestamp. Without it, sessionHelper is used
     * when there is no mediaService; otherwise the service's MediaController transport controls,
     * or its fallbackSession when there is no controller. An unhandled key goes to MediaAppHelper.
     */
    fun sendMediaKey(context: Context, keyCode: Int) {
        var handled: Boolean
        val audioManager = this.audioManager
        if (audioManager != null) {
            handled = try {
                val uptime = SystemClock.uptimeMillis()
                val action0 = KeyEvent(uptime, uptime, KeyEvent.ACTION_DOWN, keyCode, 0)
                val action1 = KeyEvent(uptime, uptime, KeyEvent.ACTION_UP, keyCode, 0)

                this.audioManager?.dispatchMediaKeyEvent(action0)
                this.audioManager?.dispatchMediaKeyEvent(action1)
                true
            } catch (e: Exception) {
                false
            }
        } else {
            val service = this.mediaService
            if (service == null) {
                handled = this.sessionHelper?.dispatchMediaKey(keyCode) ?: false
            } else {
                val controller: MediaController? = service.mediaController
                if (controller != null) {
                    // Example: with keyCode 85 (play/pause) and the controller reporting
                    // STATE_PLAYING, the call pauses; a missing playback state counts as not
                    // playing and starts playback. A key code not listed here does nothing but
                    // still counts as handled.
                    when (keyCode) {
                        KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE -> {
                            if (controller.playbackState != null) {
                                if (service.mediaController!!.playbackState!!.state != PlaybackState.STATE_PLAYING) {
                                    service.mediaController!!.transportControls.play()
                                } else {
                                    service.mediaController!!.transportControls.pause()
                                }
                            } else {
                                service.mediaController!!.transportControls.play()
                            }
                        }

                        KeyEvent.KEYCODE_MEDIA_PLAY -> controller.transportControls.play()

                        KeyEvent.KEYCODE_MEDIA_PAUSE -> controller.transportControls.pause()

                        KeyEvent.KEYCODE_MEDIA_NEXT -> controller.transportControls.skipToNext()

                        KeyEvent.KEYCODE_MEDIA_PREVIOUS -> controller.transportControls.skipToPrevious()
                    }
                    handled = true
                } else {
                    handled = service.fallbackSession?.dispatchMediaKey(keyCode) == true
                }
            }
        }

        if (!handled) {
            // For a fallback-player app, the key is broadcast aimed at the selected key and the
            // remote controller is skipped.
            if (this.usesFallbackPlayer) {
                MediaAppHelper.sendMediaKeyEvent(context, keyCode, this.selectedKey)
            } else {
                var sent = false
                val service = this.mediaService
                if (service != null && service.remoteController != null) {
                    val actionDown = KeyEvent(KeyEvent.ACTION_DOWN, keyCode)
                    val dispatchedDown = service.remoteController!!.sendMediaKeyEvent(actionDown)

                    val actionUp = KeyEvent(KeyEvent.ACTION_UP, keyCode)
                    val dispatchedUp = service.remoteController!!.sendMediaKeyEvent(actionUp)

                    // Counts as sent only when both the down and up events were accepted;
                    // otherwise the key is broadcast with no target key.
                    sent = dispatchedDown && dispatchedUp
                }
                if (!sent) {
                    MediaAppHelper.sendMediaKeyEvent(context, keyCode, null)
                }
            }
        }
    }

    /**
     * Shows a toast when no media app is installed. The booster dialog is queued only when the
     * host is a BoosterActivity; any other activity gets no response.
     */
    fun checkAndOpenBooster(activity: Activity) {
        val apps = MediaAppHelper.queryMediaApps(activity, null)
        if (apps.isEmpty()) {
            ToastHelper.showToastWithDefaults(
                activity,
                getString(2131820972)
            )
        } else if (activity is BoosterActivity) {
            DialogManager.enqueue(
                activity, 6,
                BoosterActionHandler(activity, 7)
            )
        }
    }

    /**
     * Does nothing when detached. Renders playMode, title, subtitle and artwork into the views;
     * playMode values other than 1, 2 and 3 leave the button selection as it was.
     */
    fun refreshViews() {
        val context = context ?: return
        when (playMode) {
            1, 2 -> {
                playButton?.isSelected = true
            }

            3 -> {
                playButton?.isSelected = false
            }
        }
        // Sets the title only when it is non-empty and differs from the trimmed text shown, so an
        // empty title keeps whatever is displayed.
        if (!TextUtils.isEmpty(title) && title != titleView?.text.toString().trim()) {
            titleView?.text = title
        }
        // A hidden subtitle moves spacing onto the title's bottom margin; a visible subtitle sets
        // that margin to 0.
        if (TextUtils.isEmpty(subtitle)) {
            subtitleView?.visibility = View.GONE
            titleView?.let { tv ->
                (tv.layoutParams as LinearLayout.LayoutParams).let { lp ->
                    lp.bottomMargin = c_2.m(context, 2131099861)
                    tv.layoutParams = lp
                }
            }
        } else {
            subtitleView?.visibility = View.VISIBLE
            titleView?.let { tv ->
                (tv.layoutParams as LinearLayout.LayoutParams).let { lp ->
                    lp.bottomMargin = 0
                    tv.layoutParams = lp
                }
            }
        }
        subtitleView?.text = subtitle

        artwork?.let { bmp ->
            artworkImage?.visibility = View.INVISIBLE
            placeholderImage?.visibility = View.VISIBLE

            artworkCard?.let { card ->
                val radius = if (!AppUtils.isPremiumTheme(
                        this,
                        context
                    )
                ) c_2.m(context, 2131099968) else c_2.m(context, 2131099989)
                card.radius = radius.toFloat()
            }

            Glide.with(this).load(bmp).into(ImageTargetAdapter(this, 0))

            playButtonContainer?.isSelected = true
        } ?: run {
            artworkImage?.visibility = View.VISIBLE
            placeholderImage?.visibility = View.INVISIBLE
            playButtonContainer?.isSelected = false
        }
    }

    companion object {
        /**
         * These values equal KeyEvent.KEYCODE_MEDIA_PAUSE (127) and KEYCODE_MEDIA_PLAY (126), so
         * sendMediaKey treats them as its pause and play cases.
         */
        const val PAUSE_KEY_CODE = 127
        const val PLAY_KEY_CODE = 126
    }
}
