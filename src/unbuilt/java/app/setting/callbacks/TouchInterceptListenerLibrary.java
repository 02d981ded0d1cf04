package app.setting.callbacks;

import android.view.MotionEvent;
import android.view.View;

import com.inmobi.media.F7_2;
import com.inmobi.media.Xb;

/**
 * Library kinds (InMobi touch handlers) of the merged TouchInterceptListener, kept unchanged out of
 * the build; no app code builds them.
 */
public final class TouchInterceptListenerLibrary implements View.OnTouchListener {
    public final int kind;

    public TouchInterceptListenerLibrary(int kind) {
        this.kind = kind;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent motionEvent) {
        switch (this.kind) {
            case 1:
                return F7_2.a(view, motionEvent);
            default:
                return Xb.a(view, motionEvent);
        }
    }
}
