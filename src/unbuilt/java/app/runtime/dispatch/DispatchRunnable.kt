// Not built (listed in /work/tools/stay-out.txt): the app kinds of this merged class are built from DispatchRunnableAppKinds.kt beside it; edit that file.
package app.runtime.dispatch

import android.animation.ValueAnimator
import android.app.Activity
import android.app.job.JobParameters
import android.content.Context
import android.content.Intent
import android.graphics.Typeface
import android.view.View
import android.view.WindowInsets
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import androidx.activity.C_2
import androidx.activity.p_2
import androidx.appcompat.widget.AppCompatEditText
import androidx.fragment.app.w_2
import androidx.lifecycle.h_2
import androidx.window.embedding.ExtensionEmbeddingBackend
import androidx.window.layout.SidecarWindowBackend
import androidx.window.layout.WindowLayoutInfo
import app.admanager.AdManager
import app.ads.TouchListener
import app.audio.DialogManager
import app.audio.MediaAppHelper
import ui.base.BaseActivity
import app.billing3.WeeklyPromptManager
import app.fallback.FallbackMediaController
import app.fonts.FontCallback
import app.holders.ContextHolder
import app.media.control.FragmentServiceBinder
import app.prompts.DialogAction
import app.threads.RunnerThread
import app.transport.EventPriority
import app.transportcontext.TransportContext
import app.transportcontext.TransportHost
import com.google.android.datatransport.runtime.scheduling.jobscheduling.JobInfoSchedulerService
import com.inmobi.ads.InMobiAudio
import com.inmobi.ads.InMobiBanner
import com.inmobi.media.D9
import com.inmobi.media.E1_2
import com.inmobi.media.E6_2
import com.inmobi.media.F6_2
import com.inmobi.media.H7_2
import com.inmobi.media.Hd
import com.inmobi.media.Ia
import com.inmobi.media.J0_2
import com.inmobi.media.J6_2
import com.inmobi.media.Ma
import com.inmobi.media.Q8
import com.inmobi.media.S0_2
import com.inmobi.media.T8
import com.inmobi.media.U3_2
import com.inmobi.media.Yd
import com.inmobi.media.d2_2
import com.inmobi.media.f2_2
import com.inmobi.media.p8
import com.inmobi.media.za
import java.util.concurrent.CountDownLatch
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import org.json.JSONObject
import lanrilor.soundspeaker.louder.media.MediaControllerFragment

// One runnable class for many posted tasks; the type selects the task.
class DispatchRunnable : Runnable {
    /**
     * Selects the branch of run: 0 through 28 each have their own branch, and any other value,
     * negatives included, falls into the else branch at the end.
     */
    val type: Int
    /**
     * Both inputs are untyped; each branch casts them to the types it needs, so a wrong pair for a
     * given type only fails with a ClassCastException when run executes, not when the runnable is
     * built.
     */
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
            0 -> {
                val flusher = instance as TransportFlusher
                // Any Exception from building the context or uploading is caught and dropped, so
                // the latch below is still counted down and a thread waiting on it is released
                // whether or not the upload worked.
                try {
                    val holder: ContextHolder = flusher.contextHolder
                    val priority = EventPriority.HIGHEST
                    // The holder's context must be a TransportContext; the upload uses that
                    // context with its priority set to HIGHEST.
                    val transportContext = (holder.context as TransportContext).withPriority(priority)
                    TransportHost.getInstance().uploader.upload(transportContext, 1)
                } catch (e: Exception) {
                }
                // The latch is cast only after the try block, so a missing or wrong latch throws
                // after the upload attempt and is not caught.
                val latch = `object` as CountDownLatch
                latch.countDown()
                return
            }

            1 -> {
                val callback = instance as FontCallback
                // The Typeface may be null and is handed to the callback unchanged.
                callback.onFontLoaded(`object` as Typeface?)
                return
            }

            2 -> {
                val baseActivity: Activity = instance as BaseActivity
                val adManager = `object` as AdManager
                // The ad is shown only while the activity is alive; for a destroyed or finishing
                // activity the branch returns without touching the AdManager.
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

            // Chooses how the fragment reaches media sessions, depending on whether the
            // notification listener is enabled for this context.
            3 -> {
                val excluded = MediaAppHelper.excludedPackages
                val context = instance as Context
                val notificationListenerEnabled: Boolean = MediaAppHelper.isNotificationListenerEnabled(
                    context
                )
                val mediaControllerFragment =
                    `object` as MediaControllerFragment
                if (notificationListenerEnabled) {
                    // When the listener is enabled, a FragmentServiceBinder for the fragment is
                    // started on a new RunnerThread instead of on the thread running this task.
                    val binder = FragmentServiceBinder(
                        mediaControllerFragment,
                        context,
                        0
                    )
                    RunnerThread(binder).start()
                } else {
                    // The fallback controller is stored on the fragment before connect is called,
                    // so it is already in place while connecting. If connect returns false, it is
                    // released and the field is set back to null, leaving the fragment with no
                    // session helper.
                    val controller = FallbackMediaController()
                    mediaControllerFragment.sessionHelper = controller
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

                // With no pending prompt the branch makes only the c_2.i calls, and reset is not
                // called.
                if (prompt == null) {
                    com.bumptech.glide.c_2.i("", "")
                    com.bumptech.glide.c_2.i("", "")
                } else {
                    com.bumptech.glide.c_2.i("", "")
                    prompt.toString()
                    com.bumptech.glide.c_2.i("", "")
                    val function = manager.callback
                    // The callback's result must be a Boolean. A missing callback or a false
                    // result takes the else branch, which makes no launch.
                    if (function != null && function.invoke(prompt) as Boolean) {
                        com.bumptech.glide.c_2.i("", "")
                        prompt.toString()
                        com.bumptech.glide.c_2.i("", "")
                        com.bumptech.glide.c_2.i("", "")
                        // paused is set to true before the launch, so a second run of this task
                        // while it is true launches nothing. A prompt already shown this week also
                        // launches nothing.
                        if (!manager.paused) {
                            val context = `object` as Context
                            if (!WeeklyPromptManager.isShownThisWeek(context)) {
                                manager.paused = true
                                com.bumptech.glide.c_2.i("", "")
                                com.bumptech.glide.c_2.i("", "")
                                (manager.lazyScope.value as CoroutineScope).launch {
                                    // showWeeklyIfEligible runs in a coroutine on the manager's
                                    // lazily obtained scope, so reset below can run before it
                                    // finishes.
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
                    // Runs whenever a prompt was present, whether or not the callback accepted it.
                    manager.reset()
                }
                return
            }

            5 -> {
                val showing = DialogManager.isShowing
                val callback = `object` as () -> Unit
                val activity = instance as Activity
                // The callback is not called here; it is passed on inside the DialogAction
                // together with the activity.
                DialogManager.show(activity, 8, DialogAction(activity, callback, 1))
                return
            }

            // Passing false to jobFinished tells the system that the job is done and should not be
            // rescheduled.
            6 -> {
                val jobId = JobInfoSchedulerService.a
                (instance as JobInfoSchedulerService).jobFinished(`object` as JobParameters, false)
                return
            }

            7 -> {
                val activity = instance as p_2
                val dispatcher = `object` as C_2
                p_2.`_access$addObserverForBackInvoker`(activity, dispatcher)
                return
            }

            8 -> {
                val holder = instance as h_2
                val runnable = `object` as Runnable
                // offer returns false when the queue takes no more elements. That case throws
                // instead of dropping the runnable, and holder.a() runs only after a successful
                // enqueue.
                if (!holder.d.offer(runnable)) {
                    throw IllegalStateException("cannot enqueue any more runnables")
                }
                holder.a()
                return
            }

            9 -> {
                ExtensionEmbeddingBackend.SplitListenerWrapper.a(
                    instance as ExtensionEmbeddingBackend.SplitListenerWrapper,
                    `object` as ArrayList<Any?>
                )
                return
            }

            10 -> {
                SidecarWindowBackend.WindowLayoutChangeCallbackWrapper.a(
                    instance as SidecarWindowBackend.WindowLayoutChangeCallbackWrapper,
                    `object` as WindowLayoutInfo
                )
                return
            }

            // The view is made focusable, including in touch mode, before requestFocus, because
            // requestFocus does not give focus to a view that cannot take it.
            11 -> {
                val text: View = instance as AppCompatEditText
                text.setFocusable(true)
                text.setFocusableInTouchMode(true)
                text.requestFocus()
                val string = com.bumptech.glide.c_2.i("", "")

                // The service is looked up by the name that c_2.i returns. If the result is not an
                // InputMethodManager, no keyboard is shown, and no exception is raised.
                val manager = (`object` as w_2).getSystemService(string)
                if (manager is InputMethodManager) {
                    manager.showSoftInput(text, 0)
                }
                return
            }

            // Same steps as type 11, but for a plain EditText, with the service looked up through
            // an Activity.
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

            // The instance animator is started before the object animator, both on the thread
            // running this task.
            13 -> {
                (instance as ValueAnimator).start()
                (`object` as ValueAnimator).start()
                return
            }

            // This branch and every branch after it only cast the two inputs to the parameter
            // types of one static method and forward them. The argument order differs between
            // branches: type 18 passes instance first, and type 26 passes the Context first.
            14 -> {
                InMobiBanner.a(instance as InMobiBanner, `object` as () -> Unit)
                return
            }

            15 -> {
                D9.a(instance as Q8, `object` as T8)
                return
            }

            16 -> {
                E1_2.a(instance as E1_2, `object` as InMobiAudio)
                return
            }

            17 -> {
                E6_2.a(instance as E6_2, `object` as f2_2)
                return
            }

            18 -> {
                H7_2.a(instance as d2_2, `object` as H7_2)
                return
            }

            19 -> {
                Hd.a(instance as Intent, `object` as Context)
                return
            }

            20 -> {
                Ia.a(instance as Ia, `object` as String)
                return
            }

            21 -> {
                J0_2.a(instance as p8, `object` as S0_2)
                return
            }

            22 -> {
                J6_2.a(instance as LinkedHashMap<Any?, Any?>, `object` as F6_2)
                return
            }

            23 -> {
                Ma.a(instance as Ma, `object` as za)
                return
            }

            24 -> {
                S0_2.a(instance as S0_2, `object` as Yd)
                return
            }

            25 -> {
                S0_2.a(instance as S0_2, `object` as JSONObject)
                return
            }

            26 -> {
                S0_2.a(instance as Context, `object` as S0_2)
                return
            }

            // instance is cast to a nullable Int, so a null instance is passed through rather than
            // rejected.
            27 -> {
                U3_2.a(instance as Int?, `object` as Context)
                return
            }

            28 -> {
                U3_2.b(instance as WindowInsets, `object` as Context)
                return
            }

            else -> {
                // Catch-all for any type outside 0 to 28: object must be a Context and instance a
                // LinkedHashMap, otherwise the cast throws.
                val context = `object` as Context
                U3_2.a(instance as LinkedHashMap<Any?, Any?>, context)
                return
            }
        }
    }
}
