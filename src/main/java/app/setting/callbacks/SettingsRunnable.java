/*
 * Runs one of two deferred tasks for the settings activity, chosen by kind: 0 queues a dialog
 * through DialogManager with a SettingsClickHandler as its callback, and any other value clears
 * the activity's suppressPrompt flag.
 */
package app.setting.callbacks;

import app.audio.DialogManager;
import lanrilor.soundspeaker.louder.setting.SettingsActivity;

public final class SettingsRunnable implements Runnable {

    public final int kind;

    public final SettingsActivity activity;

    public SettingsRunnable(SettingsActivity settingsActivity, int kind) {
        this.kind = kind;
        this.activity = settingsActivity;
    }

    @Override // java.lang.Runnable
    public final void run() {
        SettingsActivity settingsActivity = this.activity;
        switch (this.kind) {
            case 0:
                int defaultFlag = SettingsActivity.DEFAULT_FLAG;
                settingsActivity.getClass();
                DialogManager.enqueue(settingsActivity, 6, new SettingsClickHandler(settingsActivity, 15));
                return;
            default:
                int defaultFlag2 = SettingsActivity.DEFAULT_FLAG;
                // The flag is cleared only while the activity is at least RESUMED; if the task
                // runs while the activity is paused or stopped, suppressPrompt keeps its current
                // value.
                if (settingsActivity.getLifecycle().getCurrentState().isAtLeast(androidx.lifecycle.Lifecycle.State.RESUMED)) {
                    settingsActivity.suppressPrompt = false;
                    return;
                }
                return;
        }
    }
}
