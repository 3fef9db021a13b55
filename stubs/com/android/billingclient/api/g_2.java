// Stand-in for Play Billing's BillingFlowParams (shortened name g_2): the plan to buy and the owned plan
// it replaces, or null.
package com.android.billingclient.api;

public class g_2 {
    public final m skuDetails;
    public final String oldSku;

    private g_2(m skuDetails, String oldSku) {
        this.skuDetails = skuDetails;
        this.oldSku = oldSku;
    }

    public static b_2 k() {
        return new b_2();
    }

    public static class b_2 {
        private m skuDetails;
        private String oldSku;

        public b_2 a(m skuDetails) {
            this.skuDetails = skuDetails;
            return this;
        }

        public b_2 a(String oldSku) {
            this.oldSku = oldSku;
            return this;
        }

        public g_2 a() {
            return new g_2(skuDetails, oldSku);
        }
    }
}
