/*
 * Makes a text view act as a toggle whose item id is mirrored in the feedback activity's
 * extraItems. Each click flips the view's selected state, then adds itemId if the view is now
 * selected and the id is absent, or removes it if the view is now deselected and the id is
 * present, so the id is never added twice.
 */
package app.setting.callbacks;

import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;

import lanrilor.soundspeaker.louder.setting.FeedbackActivity;

public final class FeedbackSelectListener implements View.OnClickListener {

    public final AppCompatTextView textView;

    public final FeedbackActivity activity;

    public final int itemId;

    public FeedbackSelectListener(AppCompatTextView appCompatTextView, FeedbackActivity feedbackActivity, int itemId) {
        this.textView = appCompatTextView;
        this.activity = feedbackActivity;
        this.itemId = itemId;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        int defaultMode = FeedbackActivity.DEFAULT_MODE;
        AppCompatTextView appCompatTextView = this.textView;
        // The flip comes first, so the checks below see the new state rather than the one before
        // the click.
        appCompatTextView.setSelected(!appCompatTextView.isSelected());
        boolean isSelected = appCompatTextView.isSelected();
        FeedbackActivity feedbackActivity = this.activity;
        int id = this.itemId;
        if (isSelected && !feedbackActivity.extraItems.contains(Integer.valueOf(id))) {
            feedbackActivity.extraItems.add(Integer.valueOf(id));
        } else {
            // The else branch is also reached when the view is selected and the id is already
            // listed; this return leaves that case unchanged. Example: id 3, list [3], a tap
            // deselects the view, so the check passes and 3 is removed.
            if (!feedbackActivity.extraItems.contains(Integer.valueOf(id)) || appCompatTextView.isSelected()) {
                return;
            }
            // Boxing with Integer.valueOf makes remove match by value, so on a List it drops the
            // element equal to id rather than the one at index id.
            feedbackActivity.extraItems.remove(Integer.valueOf(id));
        }
    }
}
