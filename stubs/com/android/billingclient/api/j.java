// Stand-in for Play Billing's Purchase (shortened name j): a plan owned on the device.
package com.android.billingclient.api;

public class j {
    public final String sku;

    j(String sku) {
        this.sku = sku;
    }
}
