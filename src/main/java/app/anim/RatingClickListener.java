/*
 * Handles taps in a RateDialog. Actions 0 to 4 toggle the selected star rating, and any other
 * action submits it. Submitting does nothing until a rating above zero is chosen. Otherwise it
 * closes the dialog, logs the rating along one of two paths chosen by the controller's trackDirect
 * flag, and stores it in AppSettings and the default preferences. A rating of 5 then opens the
 * app's store page and schedules a DispatchRunnable, while 1 to 4 start the FAQ screen. Both paths
 * end with DialogState.onRated().
 */
package app.anim;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.view.View;

import app.analytics.AnalyticsTracker;
import functions.ClickCallback;
import app.config.AppSettings;
import app.permissions.PreferenceStore;
import app.util2.CalendarHelper;
import app.runtime.dispatch.DispatchRunnable;
import app.state.DialogState;
import app.util.AppUtils;
import lanrilor.soundspeaker.louder.setting.FaqActivity;

public final class RatingClickListener implements View.OnClickListener {
    /**
     * Selects the behaviour in onClick: 0 to 4 are stars one to five, and any other value is the
     * submit button.
     */
    public final int action;
    public final RateDialog dialog;

    public RatingClickListener(RateDialog rateDialog, int i) {
        this.action = i;
        this.dialog = rateDialog;
    }

    @Override
    public final void onClick(View view) {
        int state;
        RateDialog rateDialog = this.dialog;
        switch (this.action) {
            case 0:
                // Star n sets state n, or steps back to n-1 when the state is already n, so a
                // second tap on the highest selected star deselects it. For example, with state 3,
                // tapping star three gives 2 and tapping star one gives 1.
                rateDialog.setState(rateDialog.state == 1 ? 0 : 1);
                return;
            case 1:
                rateDialog.setState((rateDialog.state == 2 ? 1 : 2));
                return;
            case 2:
                rateDialog.setState((rateDialog.state == 3 ? 2 : 3));
                return;
            case 3:
                rateDialog.setState((rateDialog.state == 4 ? 3 : 4));
                return;
            case 4:
                rateDialog.setState((rateDialog.state == 5 ? 4 : 5));
                return;
            default:
                // Submitting with no star chosen (state 0 or below) is ignored, and the dialog
                // stays open.
                if (rateDialog.state <= 0) {
                    return;
                }
                rateDialog.dismiss();
                state = rateDialog.state;
                DialogState dialogState = rateDialog.getController();
                // Only a rating of 5 goes to the store page; ratings 1 to 4 skip to the FAQ path
                // below.
                if (state == 5) {
                    Context context = rateDialog.getActivity();
                    // Builds the details link from this app's own package name, so the page shown
                    // is always this app's listing.
                    String url = "https://play.google.com/store/apps/details?id=" + context.getPackageName();
                    String packageName = "com.android.vending";
                    // Try the Play Store app first, then any app that can open the link
                    try {
                        Intent intent;
                        intent = new Intent("android.intent.action.VIEW", Uri.parse(url));
                        intent.setPackage(packageName);
                        context.startActivity(intent);
                    } catch (Exception e3) {
                        e3.printStackTrace();
                        // This fallback intent names no package, so any handler for the link may
                        // open it. If it fails too, the error is only printed, and the rating is
                        // still logged and saved below.
                        try {
                            Intent intent = new Intent(
                                    "android.intent.action.VIEW",
                                    Uri.parse(url));
                            intent.setFlags(268435456);
                            context.startActivity(intent);
                        } catch (Exception e2) {
                            e2.printStackTrace();
                        }
                    }
                    int state2 = rateDialog.state;
                    boolean trackDirect = dialogState.trackDirect;
                    Activity activity = (Activity) dialogState.activity;
                    // With trackDirect set, the rating goes to AnalyticsTracker. Otherwise it is
                    // logged through AppUtils, and the rating and shown count are also passed to
                    // logIntegers while the dialog has been shown at most three times and the
                    // remind interval is at least 5.
                    if (trackDirect) {
                        String eventName = com.bumptech.glide.c_2.B();
                        String eventValue = com.bumptech.glide.c_2.i("", "") + state2;
                        AnalyticsTracker tracker = AnalyticsTracker.INSTANCE;
                        tracker.getClass();
                        AnalyticsTracker.logEvent(eventName, eventValue);
                    } else {
                        AppUtils.logMessage(com.bumptech.glide.c_2.B(),
                                com.bumptech.glide.c_2.i("", "") + state2);
                        CalendarHelper settingsFactory = AppSettings.defaultEncoder;
                        int rateDialogTimes = settingsFactory.get(activity).getRateDialogTimes();
                        if (rateDialogTimes <= 3 && settingsFactory.get(activity).getRemindInterval() >= 5L) {
                            AppUtils.logIntegers(state2, rateDialogTimes);
                        }
                    }
                    AppSettings settings = AppSettings.defaultEncoder.get(activity);
                    // The rating is kept both on the cached AppSettings object and in the default
                    // preferences under AppSettings.yKey.
                    settings.rating = state2;
                    PreferenceStore.MANAGER.getDefaultPreferences(settings.getContext()).putInt2(state2, AppSettings.yKey);
                    Handler handler = new Handler();
                    DispatchRunnable task = new DispatchRunnable(5, activity,
                            (ClickCallback) dialogState.callback);
                    // The DispatchRunnable carrying the controller's callback runs 300 ms later on
                    // this thread's Handler, after the store activity has been started or has
                    // failed.
                    handler.postDelayed(task, 300L);
                    // onRated is called at once, before the delayed task has run.
                    DialogState.onRated();
                    return;
                }
                // Ratings 1 to 4 get the same logging and storing as the top rating, then open the
                // FAQ screen instead of the store.
                boolean rateShown = dialogState.trackDirect;
                Activity activity2 = (Activity) dialogState.activity;
                if (rateShown) {
                    String eventName = com.bumptech.glide.c_2.B();
                    String eventValue = com.bumptech.glide.c_2.i(
                            "",
                            "") + state;
                    AnalyticsTracker.INSTANCE.getClass();
                    AnalyticsTracker.logEvent(eventName, eventValue);
                } else {
                    AppUtils.logMessage(com.bumptech.glide.c_2.B(),
                            com.bumptech.glide.c_2.i("", "") + state);
                    CalendarHelper helper2 = AppSettings.defaultEncoder;
                    int shownTimes = helper2.get(activity2).getRateDialogTimes();
                    if (shownTimes <= 3 && helper2.get(activity2).getRemindInterval() >= 5L) {
                        AppUtils.logIntegers(state, shownTimes);
                    }
                }
                int result = state;
                AppSettings settings = AppSettings.defaultEncoder.get(activity2);
                settings.rating = result;
                PreferenceStore.MANAGER.getDefaultPreferences(settings.getContext()).putInt2(result, AppSettings.yKey);
                int flag = FaqActivity.DEFAULT_FLAG;
                app.util4.AppUtils.Companion.startFaqActivity(activity2);
                DialogState.onRated();
        }
    }
}
