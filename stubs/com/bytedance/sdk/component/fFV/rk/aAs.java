// Stand-in for a Pangle (Bytedance) SDK network class named by a merged class of the app; never used at run time.
package com.bytedance.sdk.component.fFV.rk;

import java.io.IOException;

/** Callback of a network call: failed or answered. */
public interface aAs {
    void rk(fFV_2 call, IOException error);

    void rk(fFV_2 call, Pa response);
}
