/*
 * Runs one step of closing the overlay on the activity, chosen by step. Any step other than 0 or 1
 * builds a step-0 task and stores it as the activity's pendingAction. It runs that task at once
 * and clears pendingAction only if the activity is resumed. Step 0 hides and empties the overlay
 * layout, then posts step 1 to the main handler 100 ms later. Step 1 hands the callback to
 * runAfterDelay.
 */
package app.iap;

import android.view.View;
import android.view.ViewGroup;

import kotlin.jvm.functions.Function0;

import lanrilor.soundspeaker.louder.splash.iap.IapExpActivity;

public final class IapStepTask implements Runnable {
    public final int step;
    public final Function0 callback;
    public final IapExpActivity activity;

    @Override
    public final void run() {
        IapExpActivity iapExpActivity = this.activity;
        Function0 clickCallback = this.callback;
        switch (this.step) {
            case 0:
                View paywallView = iapExpActivity.overlayLayout;
                // overlayLayout may be null, so each access checks it separately; 8 is View.GONE,
                // so the hidden overlay also takes no layout space.
                if (paywallView != null) {
                    paywallView.setVisibility(8);
                }
                ViewGroup paywallView2 = iapExpActivity.overlayLayout;
                if (paywallView2 != null) {
                    paywallView2.removeAllViews();
                }
                // Posting instead of calling directly puts 100 ms between emptying the overlay and
                // the callback step.
                iapExpActivity.mainHandler.postDelayed(new IapStepTask(iapExpActivity, clickCallback, 1), 100);
                return;
            case 1:
                int delayedState = IapExpActivity.DEFAULT_STATE;
                iapExpActivity.runAfterDelay(clickCallback);
                return;
            default:
                int pendingState = IapExpActivity.DEFAULT_STATE;
                IapStepTask iapThread = new IapStepTask(iapExpActivity, clickCallback, 0);
                iapExpActivity.pendingAction = iapThread;
                // When the activity is not resumed, the task stays in pendingAction; this class
                // never runs it later.
                if (iapExpActivity.isActivityResumed()) {
                    iapThread.run();
                    iapExpActivity.pendingAction = null;
                    return;
                }
                return;
        }
    }

    public IapStepTask(IapExpActivity iapExpActivity, Function0 clickCallback, int step) {
        this.step = step;
        this.activity = iapExpActivity;
        this.callback = clickCallback;
    }
}
