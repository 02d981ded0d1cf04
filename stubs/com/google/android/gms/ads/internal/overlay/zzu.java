// Stand-in for a Google Mobile Ads SDK internal view (the ad overlay's close button; named by a merged class of the app); never shown.
package com.google.android.gms.ads.internal.overlay;

import android.content.Context;
import android.widget.FrameLayout;
import android.widget.ImageButton;

public class zzu extends FrameLayout {
    public final ImageButton a;

    public zzu(Context context) {
        super(context);
        a = new ImageButton(context);
        addView(a);
    }
}
