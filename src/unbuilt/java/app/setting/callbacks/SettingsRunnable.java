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
                boolean canShow = DialogManager.canShow;
                DialogManager.show(settingsActivity, 6, new EmptyList(settingsActivity, 15));
                return;
            default:
                int defaultFlag2 = SettingsActivity.DEFAULT_FLAG;
                if (settingsActivity.isActive) {
                    settingsActivity.suppressPrompt = false;
                    return;
                }
                return;
        }
    }
}
