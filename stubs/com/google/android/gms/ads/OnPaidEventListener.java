// Stand-in for the Google Mobile Ads SDK: every load ends in "no fill" through the real callbacks; nothing is shown.
package com.google.android.gms.ads;

public interface OnPaidEventListener {
    void onPaidEvent(AdValue adValue);
}
