/*
 * Click handler for a RatingDialog button. Each click closes the dialog and then reports a boolean
 * to the dialog's listener: true for action 0 and false for any other action value.
 */
package app.anim;

import android.view.View;

import app.ui.actions.RatingDialog;

public final class DialogButtonListener implements View.OnClickListener {
    public final int action;
    public final RatingDialog dialog;

    public DialogButtonListener(RatingDialog ratingDialog, int i) {
        this.action = i;
        this.dialog = ratingDialog;
    }

    @Override
    public final void onClick(View view) {
        int i = this.action;
        RatingDialog ratingDialog = this.dialog;
        switch (i) {
            case 0:
                ratingDialog.dismiss();
                ratingDialog.getListener().invoke(Boolean.TRUE);
                return;
            default:
                ratingDialog.dismiss();
                ratingDialog.getListener().invoke(false);
        }
    }
}
