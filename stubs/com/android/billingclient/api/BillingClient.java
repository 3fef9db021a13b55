// Stand-in for the Play Billing client. It answers unpaid: it owns nothing and a billing flow buys
// nothing. Only a test's own call to addOwnedPurchase gives it an owned purchase.
package com.android.billingclient.api;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BillingClient {
    public static final int USER_CANCELED = 1;

    private final List<j> owned = new ArrayList<>();

    public synchronized void addOwnedPurchase(String sku) {
        owned.add(new j(sku));
    }

    public synchronized List<j> queryPurchases() {
        return new ArrayList<>(owned);
    }

    /** Details for each sku asked for, by sku. */
    public Map<String, m> querySkuDetails(List<String> skus) {
        // Answers at once; Play Billing hands the details to a listener.
        Map<String, m> details = new HashMap<>();
        for (String sku : skus) {
            details.put(sku, new m(sku));
        }
        return details;
    }

    public int launchBillingFlow(g_2 params) {
        return USER_CANCELED;
    }
}
