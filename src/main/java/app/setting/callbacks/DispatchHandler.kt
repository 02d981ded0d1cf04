/*
 * One Handler subclass serves several unrelated owners, chosen by the kind fixed at construction,
 * and handleMessage switches on kind first and on msg.what second. The target field holds the
 * owner (an activity, a service, a weak dialog reference, an animation or a view registry) and is
 * cast back to whatever type its kind expects, so a mismatched kind and target throws
 * ClassCastException. The settings and booster kinds re-check notification-listener access every
 * 200 ms and bring their activity to the front once it is granted. The ad-loading and animation
 * kinds keep going by posting further delayed messages, and the fallback kind shows or removes an
 * overlay view.
 */
package app.setting.callbacks

import android.content.DialogInterface
import android.content.Intent
import android.os.Handler
import android.os.Looper
import android.os.Message
import app.audio.MediaAppHelper
import app.theme.BorderAnimation
import app.overlay.BorderViewRegistry
import app.tool360.common.core.service.DownloadService
import app.window.HostViewHolder
import com.bumptech.glide.c_2
import java.lang.ref.WeakReference
import lanrilor.soundspeaker.louder.ad.openad.OpenAdLoadingActivity
import lanrilor.soundspeaker.louder.booster.BoosterActivity
import lanrilor.soundspeaker.louder.setting.SettingsActivity

class DispatchHandler : Handler {

    /**
     * Picks the branch in handleMessage: 0 settings, 1 download service, 3 dialog, 4 ad loading, 6
     * booster, 7 border animation. Any other value, such as 2 or 5, falls through to the overlay
     * registry branch.
     */
    val kind: Int
    var target: Any? = null

    /**
     * Uses the deprecated no-argument Handler, which binds to the calling thread's looper. Kind 3
     * starts with a null target, so target must be set to a WeakReference before a button message
     * arrives, or the cast fails.
     */
    @Suppress("DEPRECATION")
    constructor() : super() {
        kind = 3
    }

    constructor(target: Any?, looper: Looper, kind: Int) : super(looper) {
        this.kind = kind
        this.target = target
    }

    /**
     * Binds to the current thread's looper and stores the service for kind 1, where only what 0
     * stops it.
     */
    @Suppress("DEPRECATION")
    constructor(service: DownloadService) : super() {
        kind = 1
        target = service
    }

    @Suppress("DEPRECATION", "UNCHECKED_CAST")
    override fun handleMessage(msg: Message) {
        when (kind) {
            0 -> {
                super.handleMessage(msg)
                val activity = target as SettingsActivity
                // Any other what, or a refresh that is no longer pending, is ignored, which ends
                // the polling loop.
                if (msg.what == activity.pageRequestCode && activity.pendingRefresh) {
                    if (MediaAppHelper.isNotificationListenerEnabled(activity)) {
                        val intent = Intent(activity, SettingsActivity::class.java)
                        // With CLEAR_TOP and SINGLE_TOP, an existing SettingsActivity is reused
                        // and receives onNewIntent instead of a second instance being stacked.
                        intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP
                        activity.startActivity(intent)
                    } else {
                        // Posts the same what again, so checks repeat every 200 ms until access is
                        // granted or pendingRefresh is cleared.
                        sendEmptyMessageDelayed(activity.pageRequestCode, 200L)
                    }
                }
            }
            1 -> {
                if (msg.what == 0) {
                    val service = target as DownloadService
                    service.stopSelf()
                }
            }
            3 -> {
                when (msg.what) {
                    -3, -2, -1 -> {
                        val listener = msg.obj as DialogInterface.OnClickListener
                        val dialog = (target as WeakReference<DialogInterface>).get()
                        listener.onClick(dialog, msg.what)
                    }
                    1 -> {
                        val dialog = msg.obj as DialogInterface
                        dialog.dismiss()
                    }
                }
            }
            4 -> {
                super.handleMessage(msg)
                val activity = target as OpenAdLoadingActivity
                when (msg.what) {
                    // Each 1010 tick raises the counter. For example, at counter 9 with
                    // maxProgress 10 the tick reaches 10 and finishes, posting nothing more.
                    1010 -> {
                        activity.counter = activity.counter + 1
                        c_2.i("", "")
                        c_2.i("", "")
                        if (activity.counter >= activity.maxProgress) {
                            c_2.i("", "")
                            c_2.i("", "")
                            c_2.i("", "")
                            c_2.i("", "")
                            OpenAdLoadingActivity.onLoadingFinished(activity)
                        } else {
                            // Posts through the activity's handler field rather than this, so a
                            // null field stops both the progress step and the next tick.
                            activity.handler?.sendEmptyMessage(1011)
                            activity.handler?.sendEmptyMessageDelayed(1010, activity.progressStep)
                        }
                    }
                    1011 -> {
                        val progressBar = activity.progressBar
                        if (progressBar != null) {
                            // nextInt(10) gives 0..9, so each step adds 5..14. For example, 90
                            // plus 7 gives 97 on a max of 100.
                            progressBar.progress = progressBar.progress + activity.random.nextInt(10) + 5
                            c_2.i("", "")
                            progressBar.progress
                            c_2.i("", "")
                            // Finishing can be triggered here by the bar or by the counter in
                            // 1010, whichever reaches its limit first.
                            if (progressBar.progress >= progressBar.max) {
                                c_2.i("", "")
                                c_2.i("", "")
                                c_2.i("", "")
                                c_2.i("", "")
                                OpenAdLoadingActivity.onLoadingFinished(activity)
                            }
                        }
                    }
                }
            }
            6 -> {
                super.handleMessage(msg)
                val activity = target as BoosterActivity
                // Same polling pattern as kind 0, keyed on the booster activity's request code and
                // resultPending flag.
                if (msg.what == activity.requestCode && activity.resultPending) {
                    if (MediaAppHelper.isNotificationListenerEnabled(activity)) {
                        val intent = Intent(activity, BoosterActivity::class.java)
                        intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP
                        activity.startActivity(intent)
                    } else {
                        sendEmptyMessageDelayed(activity.requestCode, 200L)
                    }
                }
            }
            7 -> {
                super.handleMessage(msg)
                val animation = target as BorderAnimation
                if (msg.what == animation.messageWhat) {
                    val activity = animation.activity
                    // A finishing or destroyed activity skips the frame and nothing is re-posted,
                    // so the loop dies with the activity.
                    if (!activity.isFinishing && !activity.isDestroyed) {
                        // Step per frame is offsetSpeed × animValue × rotation / 1000. For
                        // example, 2 × 16 × 1 / 1000 = 0.032, and a negative rotation moves the
                        // offset down.
                        val offset = animation.offsetSpeed * animation.animValue * animation.rotation / 1000.0f
                        val newOffset = offset + animation.offset
                        animation.offset = newOffset
                        // Clamps the accumulated offset into [0, 1] after the assignment above, so
                        // the stored value never leaves that range.
                        if (newOffset < 0.0f) {
                            animation.offset = 0.0f
                        } else if (newOffset > 1.0f) {
                            animation.offset = 1.0f
                        }
                        val tertiaryColor = animation.hue
                        // Same accumulate-then-clamp scheme as the offset, with alpha and
                        // hueFactor also scaling the step.
                        val tertiary = animation.alpha * animation.animValue * animation.rotation * animation.hueFactor / 1000.0f
                        val newTertiary = tertiary + tertiaryColor
                        animation.hue = newTertiary
                        if (newTertiary < 0.0f) {
                            animation.hue = 0.0f
                        } else if (newTertiary > 1.0f) {
                            animation.hue = 1.0f
                        }
                        c_2.i("", "")
                        c_2.i("", "")
                        c_2.i("", "")
                        // initArg decides which pair of target properties receives the two values.
                        // If it matches neither, the target is left unchanged for this frame.
                        if (animation.initArg == c_2.i("", "")) {
                            animation.target.offset = animation.offset
                            animation.target.hue = animation.hue
                        } else if (animation.initArg == c_2.i("", "")) {
                            animation.target.distance = animation.offset
                            animation.target.alpha = animation.hue
                        }
                        // Clearing running stops the loop after the current frame, because no next
                        // frame is posted.
                        if (animation.running) {
                            sendEmptyMessageDelayed(animation.messageWhat, animation.frameDelay)
                        }
                    }
                }
            }
            else -> {
                super.handleMessage(msg)
                val obj = msg.obj
                // Only a Boolean obj acts: true shows the view for manager.key, false tears it
                // down. Any other obj is ignored.
                if (obj is Boolean) {
                    val isShow = obj
                    val manager = target as BorderViewRegistry
                    if (isShow) {
                        val view = manager.views[manager.key] as HostViewHolder?
                        val context = manager.application
                        // An attached holder is shown again. A missing or detached one is replaced
                        // by a new holder.
                        if (view != null && view.attached) {
                            manager.show(context, manager.key)
                        } else {
                            c_2.i("", "")
                            c_2.i("", "")
                            val view1 = HostViewHolder(context)
                            val layoutParams = view1.layoutParams
                            if (layoutParams != null) {
                                // Alpha and window type are set only when the new holder already
                                // has layout params, each followed by update.
                                layoutParams.alpha = 0.8f
                                view1.update()
                            }
                            val layoutParams2 = view1.layoutParams
                            if (layoutParams2 != null) {
                                // TYPE_APPLICATION_OVERLAY
                                layoutParams2.type = 2038
                                view1.update()
                            }
                            manager.register(view1, context, true, manager.key)
                        }
                    } else {
                        (manager.views[manager.key] as HostViewHolder?)?.detach()
                        (manager.views[manager.key] as HostViewHolder?)?.destroy()
                        // Removing the key from both maps after detach and destroy makes the next
                        // show build a fresh holder.
                        manager.views.remove(manager.key)
                        manager.pendingViews.remove(manager.key)
                    }
                }
            }
        }
    }
}
