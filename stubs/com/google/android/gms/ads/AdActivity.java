// Stand-in for the Google Mobile Ads SDK: every load ends in "no fill" through the real callbacks; nothing is shown.
package com.google.android.gms.ads;

/** The SDK's full-screen ad activity; never started by the stand-in. */
public class AdActivity extends android.app.Activity {
}
