/*
 * Routes a click on the feedback screen to one of two activity actions chosen at construction:
 * kind 0 behaves like the back button, and any other kind opens the image picker.
 */
package app.setting.callbacks;

import android.view.View;

import lanrilor.soundspeaker.louder.setting.FeedbackActivity;

public final class FeedbackClickListener implements View.OnClickListener {

    /**
     * 0 selects back navigation; every other value, including negatives, selects the image picker.
     */
    public final int kind;

    public final FeedbackActivity activity;

    public FeedbackClickListener(FeedbackActivity feedbackActivity, int kind) {
        this.kind = kind;
        this.activity = feedbackActivity;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        FeedbackActivity feedbackActivity = this.activity;
        switch (this.kind) {
            case 0:
                int defaultMode = FeedbackActivity.DEFAULT_MODE;
                feedbackActivity.onBackPressed();
                return;
            default:
                int defaultMode2 = FeedbackActivity.DEFAULT_MODE;
                feedbackActivity.openImagePicker();
                return;
        }
    }
}
