/*
 * Declares callbacks for a per-product success flag and for a raw list of loaded details.
 */
package app.billing2;

import java.util.ArrayList;

public interface ResultListener
{
    void onPurchaseResult(String productId, boolean success);

    void onSkuDetailsLoaded(ArrayList details);
}
