// Stand-in for the Play Billing library's proxy activity (the alternative-billing dialog host); never started.
package com.android.billingclient.api;

import android.app.Activity;
import android.os.ResultReceiver;

public class ProxyBillingActivityV2 extends Activity {
    public ResultReceiver c;
}
