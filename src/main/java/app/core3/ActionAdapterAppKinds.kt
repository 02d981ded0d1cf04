package app.core3

// The app kinds of the merged class ActionAdapter: its first-commit file ActionAdapter.kt stays out of the build (its library kinds need library internals that are not on the class path).

import android.os.Bundle
import android.os.Vibrator
import app.message.MessageBar
import seekbar.ProgressListener
import lighting.BorderTypeListener
import app.analytics.AnalyticsTracker
import org.json.JSONException
import org.json.JSONObject
import config.ThemeSettings
import app.booster.actions.BoosterFragment
import screens.ProgressCallback
import app.booster.actions.ProgressState
import app.booster.actions.ViewModelSupplier
import app.permissions.PreferenceStore
import lanrilor.soundspeaker.louder.border.MellaBexActivity
import lanrilor.soundspeaker.louder.mellabex.view.BorderLightView

class ActionAdapter : ProgressListener, BorderTypeListener {
    var target: Any?

    constructor() {
        target = null
    }

    constructor(value: Any?) {
        target = value
    }

    override fun onProgressUpdate(progress: Float, fromUser: Boolean) {
        val boosterFragment = target as BoosterFragment
        boosterFragment.progressBar.progress = progress
        val indicator = boosterFragment.indicator
        if (indicator != null) {
            indicator.setSelected(progress != 0.0f)
        }
        com.bumptech.glide.c_2.i("", "")
        com.bumptech.glide.c_2.i("", "")
        com.bumptech.glide.c_2.i("", "")
        boosterFragment.progressEvents.value = ProgressState(progress, fromUser)
    }

    override fun onProgressFinished(progress: Float, fromUser: Boolean) {
        val boosterFragment = target as BoosterFragment
        val vibration = boosterFragment.volumeHelper
        val vibrator = vibration.vibrator as Vibrator?
        vibrator?.cancel()
        if (fromUser) {
            val action = com.bumptech.glide.c_2.i("", "")
            val category = com.bumptech.glide.c_2.w()
            AnalyticsTracker.logEvent(category, action)
            boosterFragment.applyVolumeChecked(
                progress,
                boosterFragment.volumeSeekBar.progress,
                ProgressCallback(boosterFragment, progress),
                ViewModelSupplier(
                    boosterFragment,
                    5
                )
            )
        } else {
            val context = boosterFragment.context
            if (context != null) {
                BoosterFragment.applyLevel(boosterFragment, context, progress, false)
            }
        }
    }

    override fun onDegreeChanged(degree: Float) {
        val boosterFragment = target as BoosterFragment
        boosterFragment.progressBar.degree = degree
    }

    override fun onBorderTypeSelected(index: Int, type: String) {
        val activity = target as MellaBexActivity
        if (index != 0) {
            if (index == 1) {
                activity.borderType = com.bumptech.glide.c_2.i("", "")
            }
        } else {
            activity.borderType = com.bumptech.glide.c_2.i("", "")
        }
        val holder = ThemeSettings.holder
        val preferences = holder.obtain(activity)
        val borderType = activity.borderType
        preferences.borderType = borderType
        val registry = PreferenceStore.MANAGER
        registry.getNamedPreferences(preferences.prefsContext, preferences.prefsName).putString2(ThemeSettings.BORDER_TYPE_KEY, borderType)
        val preferences2 = holder.obtain(activity)
        val borderStyle = activity.borderType
        preferences2.borderStyle = borderStyle
        registry.getNamedPreferences(preferences2.prefsContext, preferences2.prefsName).putString2(ThemeSettings.BORDER_STYLE_KEY, borderStyle)
        val view: BorderLightView? = activity.findBorderView()
        if (view != null) {
            view.setBorderType(activity.borderType)
        }
        val renderer = activity.renderer
        if (renderer != null) {
            renderer.applyBorderType(activity.borderType)
        }
        val typeAdapter = activity.typeAdapter
        if (typeAdapter != null) {
            typeAdapter.selectType(activity.borderType)
        }
    }

    override fun start() {
        val boosterFragment = target as BoosterFragment
        MessageBar.vibrate(boosterFragment.volumeHelper, null, 0, 1)
        if (boosterFragment.context != null) {
            val label = boosterFragment.getString(2131820596)
            val progress = boosterFragment.volumeThumb.getProgress().toInt()
            boosterFragment.showToast(
                StringBuilder(label).append(
                    com.bumptech.glide.c_2.i("", "")
                ).append(progress).append(com.bumptech.glide.c_2.i("", ""))
                    .toString(), true
            )
        }
    }

    companion object {
        @JvmStatic
        @Throws(JSONException::class)
        fun bundleToJson(bundle: Bundle?, name: String?): String {
            val jSONObject = JSONObject()
            val jSONObject2 = JSONObject()
            for (key in bundle!!.keySet()) {
                jSONObject2.put(key, bundle.get(key))
            }
            jSONObject.put("name", name)
            jSONObject.put("parameters", jSONObject2)
            return jSONObject.toString()
        }
    }
}
