/*
 * Runs one of several small posted tasks, picked by type. instance and object carry its inputs,
 * and the classes they must have depend on the type. A type with no branch does nothing, and
 * inputs of the wrong class throw ClassCastException when the task runs.
 */
package app.runtime.dispatch

// The app kinds of the merged class DispatchRunnable: its first-commit file DispatchRunnable.kt stays out of the build (its library kinds need library internals that are not on the class path).

import android.animation.ValueAnimator
import android.app.Activity
import android.content.Context
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import androidx.appcompat.widget.AppCompatEditText
import app.admanager.AdManager
import app.ads.TouchListener
import app.audio.DialogManager
import app.audio.MediaAppHelper
import app.billing3.WeeklyPromptManager
import session.FallbackMediaController
import app.media.control.FragmentServiceBinder
import app.prompts.DialogAction
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import lanrilor.soundspeaker.louder.media.MediaControllerFragment

// One runnable class for many posted tasks; the type selects the task.
class DispatchRunnable : Runnable {
    /**
     * Selects the branch of run: 2, 3, 4, 5, 11, 12 or 13.
     */
    val type: Int
    val instance: Any?
    val `object`: Any?

    constructor(type: Int, instance: Any?, `object`: Any?) {
        this.type = type
        this.instance = instance
        this.`object` = `object`
    }

    override fun run() {
        val instance = this.instance
        val `object` = this.`object`
        when (type) {
            2 -> {
                val baseActivity: Activity = instance as Activity
                val adManager = `object` as AdManager
                // The prompt is shown only while the screen is alive. A screen that finished
                // before this task ran gets nothing.
                if (!baseActivity.isDestroyed && !baseActivity.isFinishing) {
                    adManager.getController()
                        .show(
                            baseActivity, TouchListener(
                                adManager, 1
                            )
                        )
                }
                return
            }

            // Connects the media fragment to media sessions. It takes the notification-listener
            // route when that access is granted and otherwise uses a fallback controller.
            3 -> {
                val excluded = MediaAppHelper.excludedPackages
                val context = instance as Context
                val notificationListenerEnabled: Boolean = MediaAppHelper.isNotificationListenerEnabled(
                    context
                )
                val mediaControllerFragment =
                    `object` as MediaControllerFragment
                if (notificationListenerEnabled) {
                    val binder = FragmentServiceBinder(
                        mediaControllerFragment,
                        context,
                        0
                    )
                    // The binder runs on a new thread, not on the one running this task.
                    Thread { binder() }.start()
                } else {
                    val controller = FallbackMediaController()
                    mediaControllerFragment.sessionHelper = controller
                    // connect gets the fragment's selected key and receiver callback. When it
                    // returns false, the fallback is released and sessionHelper is set back to
                    // null, so the fragment keeps no unconnected helper.
                    if (!controller.connect(
                            context, mediaControllerFragment.selectedKey, mediaControllerFragment.receiverCallback
                        )
                    ) {
                        val mediaControllerHelper = mediaControllerFragment.sessionHelper
                        mediaControllerHelper!!.release()
                        mediaControllerFragment.sessionHelper = null
                    }
                }
                return
            }

            4 -> {
                val manager = instance as WeeklyPromptManager
                val prompt = manager._type

                // With no pending prompt type nothing more happens, and reset is not called.
                if (prompt == null) {
                    com.bumptech.glide.c_2.i("", "")
                    com.bumptech.glide.c_2.i("", "")
                } else {
                    com.bumptech.glide.c_2.i("", "")
                    prompt.toString()
                    com.bumptech.glide.c_2.i("", "")
                    val function = manager.callback
                    // The manager's callback decides whether this prompt type counts. A missing
                    // callback is treated as no.
                    if (function != null && function.invoke(prompt) as Boolean) {
                        com.bumptech.glide.c_2.i("", "")
                        prompt.toString()
                        com.bumptech.glide.c_2.i("", "")
                        com.bumptech.glide.c_2.i("", "")
                        if (!manager.paused) {
                            val context = `object` as Context
                            if (!WeeklyPromptManager.isShownThisWeek(context)) {
                                // paused is set before the coroutine starts, so later runs of this
                                // task skip the launch while it stays true.
                                manager.paused = true
                                com.bumptech.glide.c_2.i("", "")
                                com.bumptech.glide.c_2.i("", "")
                                (manager.lazyScope.value as CoroutineScope).launch {
                                    manager.showWeeklyIfEligible(context)
                                }
                            }
                        }
                    } else {
                        com.bumptech.glide.c_2.i("", "")
                        prompt.toString()
                        com.bumptech.glide.c_2.i("", "")
                        com.bumptech.glide.c_2.i("", "")
                    }
                    // reset runs whether or not the callback accepted the type.
                    manager.reset()
                }
                return
            }

            5 -> {
                val showing = DialogManager.dialogRef?.get()?.isShowing == true
                val callback = `object` as () -> Unit
                val activity = instance as Activity
                // DialogAction kind 1 runs callback only if the queue grants its turn and the
                // screen is still alive at that point.
                DialogManager.enqueue(activity, 8, DialogAction(activity, callback, 1))
                return
            }

            // Focuses the field and asks for the soft keyboard. The focusable flags are set first
            // because requestFocus fails on a view that cannot take focus.
            11 -> {
                val text: View = instance as AppCompatEditText
                text.setFocusable(true)
                text.setFocusableInTouchMode(true)
                text.requestFocus()
                val string = com.bumptech.glide.c_2.i("", "")

                // The service is looked up by the name that call returns and is used only if it is
                // an InputMethodManager. Otherwise the field keeps focus but no keyboard is shown.
                val manager = (`object` as Activity).getSystemService(string)
                if (manager is InputMethodManager) {
                    manager.showSoftInput(text, 0)
                }
                return
            }

            // Same steps as type 11, for a plain EditText.
            12 -> {
                val editText: View = instance as EditText

                editText.setFocusable(true)
                editText.setFocusableInTouchMode(true)
                editText.requestFocus()

                val string = com.bumptech.glide.c_2.i("", "")

                val manager = (`object` as Activity).getSystemService(string)

                if (manager is InputMethodManager) {
                    manager.showSoftInput(editText, 0)
                }
                return
            }

            // Starts both animators one after the other in the same run, so neither waits on a
            // separate post.
            13 -> {
                (instance as ValueAnimator).start()
                (`object` as ValueAnimator).start()
                return
            }

        }
    }
}
