/*
 * Decides whether the WeeklyPromptManager flow and the DelayController session tracker should run
 * for an audio function. The decision rests on whether audio is playing and on which of two
 * function holders, ModeKeys or FlagKeys, is enabled. A lazily created singleton keeps the
 * AudioManager handle and any forced overrides. queryState turns these into an AudioStatus, and
 * onRequest uses that status to stop both flows, start them for one holder through startFlow, or
 * move them between holders through switchBetween. The two flows are handled in pairs,
 * WeeklyPromptManager first. Each entry point catches exceptions and passes them to p_2.E with a
 * tag instead of throwing.
 */
package app.audio

import android.content.Context
import android.media.AudioManager
import ads.AdManager
import org.json.JSONObject
import app.billing3.DelayController
import app.billing3.BillingFunctionType as FunctionKind
import app.billing3.WeeklyPromptManager
import java.util.Objects

/**
 * The fields below live on the singleton, so a cached AudioManager and forced values persist
 * across every call made through getInstance.
 */
class AudioHelper {

    companion object {
        /**
         * Volatile lets a thread that reads instance outside the lock see a fully built object.
         * JvmName renames the Java getter to currentInstance so it does not clash with the static
         * getInstance below.
         */
        @Volatile
        @get:JvmName("currentInstance")
        var instance: AudioHelper? = null

        /**
         * Double-checked creation: the unlocked check is the fast path, and the second check
         * inside synchronized makes sure two racing threads still create only one AudioHelper.
         */
        @JvmStatic
        fun getInstance(): AudioHelper =
            instance ?: synchronized(this) { instance ?: AudioHelper().also { instance = it } }

        /** The singleton, reached as `AudioHelper.sharedHelper.current()/get()/getOrCreate()/getInstance()`. */
        object Holder {
            fun current(): AudioHelper = getInstance()
            fun get(): AudioHelper = getInstance()
            fun getOrCreate(): AudioHelper = getInstance()
            fun getInstance(): AudioHelper = AudioHelper.getInstance()
        }

        /**
         * JvmField exposes Holder to Java callers as a plain static field instead of through a
         * getter.
         */
        @JvmField
        val sharedHelper = Holder

        /**
         * Applies an on/off switch. Off stops both flows and returns. On starts the flows for
         * ModeKeys if its check passes, otherwise for FlagKeys if that check passes, and does
         * nothing when neither passes. Exceptions, including those from the isEnabled checks, are
         * caught and passed with tag to p_2.E.
         */
        fun handleToggle(context: Context, enabled: Boolean) {
            com.bumptech.glide.c_2.i("", "")
            com.bumptech.glide.c_2.i("", "")
            val tag = com.bumptech.glide.c_2.i("", "")
            try {
                // Turning off stops both pending flows
                if (!enabled) {
                    com.bumptech.glide.c_2.i("", "")
                    com.bumptech.glide.c_2.i(
                        "",
                        ""
                    )
                    WeeklyPromptManager.lock.instance().stop()
                    DelayController.lock.getSessionTrackerInstance().stop()
                    return
                }

                val modeEnabled = ModeKeys.isEnabled.invoke(context)
                val flagEnabled = FlagKeys.isEnabled.invoke(context)
                com.bumptech.glide.c_2.i("", "")
                com.bumptech.glide.c_2.i("", "")
                com.bumptech.glide.c_2.i("", "")

                // Mode takes precedence over flag
                if (modeEnabled) {
                    startFlow(context, ModeKeys)
                } else if (flagEnabled) {
                    startFlow(context, FlagKeys)
                }
            } catch (e: Exception) {
                android.support.v4.media.session.p_2.E(tag, e)
            }
        }

        /**
         * Starts WeeklyPromptManager and then DelayController for holder.kind(), each with its own
         * PermissionCheckFunction whose last argument is 0 and 1 respectively. If the first start
         * throws, the outer catch skips the DelayController start entirely.
         */
        fun startFlow(context: Context, holder: FunctionHolder) {
            com.bumptech.glide.c_2.i("", "")
            val kind = holder.kind()
            com.bumptech.glide.c_2.i("", "")
            Objects.toString(kind)
            val tag = com.bumptech.glide.c_2.i("", "")
            try {
                WeeklyPromptManager.lock.instance()
                    .start(context, holder.kind(), PermissionCheckFunction(holder, context, 0))

                val key = com.bumptech.glide.c_2.i("", "")
                // Reads the stored JSON config and compares one of its values
                var storyMode = false
                // A failing config read, malformed JSON, or a missing key (getString throws) is
                // caught here and leaves storyMode false, so DelayController is still started.
                try {
                    val stored = AdManager.lock.instance(context).storedConfig()
                    // An empty stored string counts as having no config, so storyMode stays false
                    // and no parsing is attempted.
                    if (stored.length != 0) {
                        storyMode = JSONObject(stored).getString(key) ==
                            com.bumptech.glide.c_2.i("", "")
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }

                DelayController.lock.getSessionTrackerInstance()
                    .start(storyMode, holder.kind(), PermissionCheckFunction(holder, context, 1))
            } catch (e: Exception) {
                android.support.v4.media.session.p_2.E(tag, e)
            }
        }

        /**
         * Moves both flows from current's kind to next's kind. Both PermissionCheckFunctions are
         * built for next, not current, with codes 2 and 3. An exception from the
         * WeeklyPromptManager switch skips the DelayController replace.
         */
        fun switchBetween(
            context: Context,
            current: FunctionHolder,
            next: FunctionHolder,
        ) {
            com.bumptech.glide.c_2.i("", "")
            val currentKind = current.kind()
            val nextKind = next.kind()
            com.bumptech.glide.c_2.i("", "")
            Objects.toString(currentKind)
            com.bumptech.glide.c_2.i("", "")
            Objects.toString(nextKind)
            val tag = com.bumptech.glide.c_2.i("", "")
            try {
                WeeklyPromptManager.lock.instance()
                    .switchTo(context, current.kind(), next.kind(), PermissionCheckFunction(next, context, 2))
                DelayController.lock.getSessionTrackerInstance()
                    .replaceFunction(current.kind(), next.kind(), PermissionCheckFunction(next, context, 3))
            } catch (e: Exception) {
                android.support.v4.media.session.p_2.E(tag, e)
            }
        }
    }

    // Lazily fetched on first query
    var audioManager: AudioManager? = null

    // Values that override the live audio state when set
    var forcedActive: Boolean? = null
    var forcedVolume: Int? = null

    /**
     * Builds AudioStatus(active, volume), taking each value from its stored override when one is
     * set and from the system AudioManager otherwise. For example, with forcedActive true and no
     * forced volume, the result is active true plus the current music-stream volume. Without a
     * manager, active falls back to false and volume to 0. Any exception returns
     * AudioStatus(false, 0).
     */
    fun queryState(
        context: Context,
        forcedActive: Boolean? = null,
        forcedVolume: Int? = null
    ): AudioStatus {
        val tag = com.bumptech.glide.c_2.i("", "")
        return try {
            // Overrides only ever get replaced by non-null arguments, so passing null never clears
            // an earlier forced value; once set, it keeps applying to later calls.
            if (forcedActive != null) this.forcedActive = forcedActive
            if (forcedVolume != null) this.forcedVolume = forcedVolume

            // Without a forced value, audio counts as active while any playback is running
            val active: Boolean = this.forcedActive
                ?: run {
                    // The manager lookup appears in both branches because either branch may be the
                    // only one that runs when the other value is forced; the first lookup caches
                    // the result in audioManager.
                    if (audioManager == null) {
                        audioManager = context.getSystemService(
                            com.bumptech.glide.c_2.i("", "")
                        ) as? AudioManager
                    }
                    audioManager?.let { manager ->
                        val configs = manager.activePlaybackConfigurations
                        configs != null && configs.isNotEmpty()
                    } ?: false
                }

            // Volume comes from STREAM_MUSIC; a null from a missing manager becomes 0 through the
            // elvis after run.
            val volume: Int = this.forcedVolume ?: run {
                if (audioManager == null) {
                    audioManager = context.getSystemService(
                        com.bumptech.glide.c_2.i("", "")
                    ) as? AudioManager
                }
                audioManager?.getStreamVolume(AudioManager.STREAM_MUSIC)
            } ?: 0

            val status = AudioStatus(active, volume)

            com.bumptech.glide.c_2.i("", "")
            com.bumptech.glide.c_2.i("", "")
            com.bumptech.glide.c_2.i("", "")
            com.bumptech.glide.c_2.i("", "")
            status
        } catch (e: Exception) {
            android.support.v4.media.session.p_2.E(tag, e)
            AudioStatus(false, 0)
        }
    }

    /**
     * Handles a request for holder in a fixed order. If nothing is playing, it stops both flows.
     * If forceStart is set, it starts the flows for holder. If holder is BOOSTER and FlagKeys is
     * enabled, it switches to FlagKeys. If holder is EQUALIZER and ModeKeys is enabled, it
     * switches to ModeKeys. Otherwise it stops both. Because the audio check comes first,
     * forceStart has no effect while audio is inactive.
     */
    fun onRequest(context: Context, holder: FunctionHolder, forceStart: Boolean) {
        com.bumptech.glide.c_2.i("", "")
        val kind = holder.kind()
        com.bumptech.glide.c_2.i("", "")
        Objects.toString(kind)
        com.bumptech.glide.c_2.i("", "")
        val tag = com.bumptech.glide.c_2.i("", "")
        // If reading the state throws, the method returns without touching either flow.
        val isAudioActive = try {
            queryState(context).active
        } catch (e: Exception) {
            android.support.v4.media.session.p_2.E(tag, e)
            return
        }
        val delayController = DelayController.lock
        val adPromptManager = WeeklyPromptManager.lock

        try {
            if (!isAudioActive) {
                com.bumptech.glide.c_2.i("", "")
                com.bumptech.glide.c_2.i(
                    "",
                    ""
                )
                // Clear both pending flows while nothing is playing
                adPromptManager.instance().stop()
                delayController.getSessionTrackerInstance().stop()
                return
            }

            if (forceStart) {
                com.bumptech.glide.c_2.i("", "")
                val second = holder.kind()
                com.bumptech.glide.c_2.i(
                    "",
                    ""
                )
                Objects.toString(second)
                startFlow(context, holder)
                return
            }

            if (holder.kind() == FunctionKind.BOOSTER && FlagKeys.isEnabled.invoke(context)) {
                com.bumptech.glide.c_2.i("", "")
                com.bumptech.glide.c_2.i(
                    "",
                    ""
                )
                switchBetween(context, holder, FlagKeys)
                return
            }

            if (holder.kind() == FunctionKind.EQUALIZER && ModeKeys.isEnabled.invoke(context)) {
                com.bumptech.glide.c_2.i("", "")
                com.bumptech.glide.c_2.i(
                    "",
                    ""
                )
                switchBetween(context, holder, ModeKeys)
                return
            }

            com.bumptech.glide.c_2.i("", "")
            com.bumptech.glide.c_2.i(
                "",
                ""
            )
            adPromptManager.instance().stop()
            delayController.getSessionTrackerInstance().stop()
        } catch (e: Exception) {
            android.support.v4.media.session.p_2.E(tag, e)
        }
    }
}
