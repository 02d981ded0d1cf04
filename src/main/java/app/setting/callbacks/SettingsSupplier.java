/*
 * Click callback that calls MediaAppHelper.openMediaAccessSettings with false for kind 0 and true
 * for any other kind. The call's boolean result is stored in the activity's pendingRefresh. When
 * it is true, AdState.externalLaunch is set and the activity's handler receives an empty message
 * whose what is pageRequestCode, delayed by 200 ms. invoke returns Unit.INSTANCE on both paths.
 */
package app.setting.callbacks;

import java.util.ArrayList;

import app.ads2.AdState;
import kotlin.Unit;
import functions.ClickCallback;
import app.audio.MediaAppHelper;
import lanrilor.soundspeaker.louder.setting.SettingsActivity;

public final class SettingsSupplier implements ClickCallback {

    public final int kind;

    public final SettingsActivity activity;

    public SettingsSupplier(SettingsActivity settingsActivity, int kind) {
        this.kind = kind;
        this.activity = settingsActivity;
    }

    @Override // functions.ClickCallback
    public final Object invoke() {
        Unit unitResult = Unit.INSTANCE;
        SettingsActivity settingsActivity = this.activity;
        switch (this.kind) {
            case 0:
                int defaultFlag = SettingsActivity.DEFAULT_FLAG;
                ArrayList excluded = MediaAppHelper.INSTANCE.getExcludedPackages();
                // Because the assignment sits inside the condition, pendingRefresh is overwritten
                // on every click; a false result resets it to false and skips the block below.
                if (settingsActivity.pendingRefresh = MediaAppHelper.openMediaAccessSettings(false, settingsActivity)) {
                    AdState.INSTANCE.getClass();
                    AdState.externalLaunch = true;
                    // The message code is the activity's own pageRequestCode, so the handler that
                    // receives it, 200 ms later, is the activity's handler.
                    settingsActivity.handler.sendEmptyMessageDelayed(settingsActivity.pageRequestCode, 200L);
                }
                return unitResult;
            default:
                int defaultFlag2 = SettingsActivity.DEFAULT_FLAG;
                ArrayList excluded2 = MediaAppHelper.INSTANCE.getExcludedPackages();
                if (settingsActivity.pendingRefresh = MediaAppHelper.openMediaAccessSettings(true, settingsActivity)) {
                    AdState.INSTANCE.getClass();
                    AdState.externalLaunch = true;
                    settingsActivity.handler.sendEmptyMessageDelayed(settingsActivity.pageRequestCode, 200L);
                }
                return unitResult;
        }
    }
}
