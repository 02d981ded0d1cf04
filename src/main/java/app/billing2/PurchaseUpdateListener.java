/*
 * Declares callbacks for a Play Billing purchase together with a raw purchase list, and for a
 * numeric service error with its message.
 */
package app.billing2;

import com.android.billingclient.api.Purchase;

import java.util.ArrayList;

public interface PurchaseUpdateListener
{
    void onPurchasesUpdated(Purchase purchase, ArrayList purchases);

    void onServiceError(int code, String message);
}
