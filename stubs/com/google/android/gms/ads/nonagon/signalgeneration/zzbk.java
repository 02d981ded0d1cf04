// Stand-in for an ads/billing SDK internal class that a merged class of the app names; never used at run time.
package com.google.android.gms.ads.nonagon.signalgeneration;

public class zzbk {
}
