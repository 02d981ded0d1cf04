/*
 * Keeps the debug panel's new-user switches in memory and writes the onboarding stage straight
 * into AppSettings' launch step. One instance is shared per process, built on the application
 * context.
 */
package prefs

import android.content.Context
import app.config.AppSettings

/** Debug panel switches of the new-user flow; the stage is the app's launch step. */
class AppPrefs private constructor(val context: Context) {
    /**
     * These start false on each new instance; this class neither stores nor reads them under the
     * KEY_ names.
     */
    var newUser = false
    var onboarded = false
    var promptEnabled = false

    fun setStage(stage: Int) {
        AppSettings.getInstance(context).launchStep = stage
    }

    companion object {
        const val KEY_NEW_USER = "debug_new_user"
        const val KEY_ONBOARDED = "debug_onboarded"
        const val KEY_PROMPT_ENABLED = "debug_prompt_enabled"

        private var instance: AppPrefs? = null

        fun getInstance(context: Context): AppPrefs =
            instance ?: AppPrefs(context.applicationContext ?: context).also { instance = it }
    }
}
