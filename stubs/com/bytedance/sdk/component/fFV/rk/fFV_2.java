// Stand-in for a Pangle (Bytedance) SDK network class named by a merged class of the app; never used at run time.
package com.bytedance.sdk.component.fFV.rk;

/** A network call. */
public class fFV_2 {
}
