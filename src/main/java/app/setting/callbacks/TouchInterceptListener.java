/*
 * Touch listener that, for kind 0, asks the touched view's parent to stop intercepting touch
 * events; it returns false in every case, so the event is not consumed and the view's own handling
 * still runs.
 */
package app.setting.callbacks;

import android.view.MotionEvent;
import android.view.View;

import lanrilor.soundspeaker.louder.setting.FeedbackActivity;

public final class TouchInterceptListener implements View.OnTouchListener {

    public final int kind;

    public TouchInterceptListener(int kind) {
        this.kind = kind;
    }

    @Override // android.view.View.OnTouchListener
    public final boolean onTouch(View view, MotionEvent motionEvent) {
        switch (this.kind) {
            case 0:
                int defaultMode = FeedbackActivity.DEFAULT_MODE;
                // Sent on each event the listener receives, so an intercepting parent such as a
                // scroll container does not take over the gesture.
                view.getParent().requestDisallowInterceptTouchEvent(true);
                return false;
            default:
                return false;
        }
    }
}
