// Stand-in for Play Billing's SkuDetails (shortened name m): one plan's details.
package com.android.billingclient.api;

public class m {
    public final String sku;

    m(String sku) {
        this.sku = sku;
    }
}
