// Stand-in for an InMobi SDK internal class (named by a merged class of the app); never used at run time.
package com.inmobi.media;

import android.view.View;

public class D8 {
    public static void a(D8 target, d8_2 payload, View view) {}
}
