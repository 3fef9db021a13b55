package com.prirolia.vpn.billing;

import android.util.Log;

import androidx.lifecycle.MutableLiveData;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.g_2;
import com.android.billingclient.api.j;
import com.android.billingclient.api.m;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

/**
 * Holds what the billing client reports: the details of the four plans and the purchases owned on the
 * device. Runs on the main thread.
 */
public class BillingManager {
    /**
     * skuDetails is keyed by these skus.
     */
    private static final List<String> SKUS =
            Arrays.asList("prirolia1", "prirolia2", "prirolia3", "prirolia4");

    public final BillingClient client = new BillingClient();
    public MutableLiveData<List<j>> purchases = new MutableLiveData<>();
    public MutableLiveData<Map<String, m>> skuDetails = new MutableLiveData<>();

    /**
     * Uses setValue, so call it on the main thread.
     */
    public void start() {
        skuDetails.setValue(client.querySkuDetails(SKUS));
        purchases.setValue(client.queryPurchases());
    }

    public void launchBillingFlow(g_2 params) {
        // The answer is only logged; owned purchases are read again whatever it is.
        int response = client.launchBillingFlow(params);
        // MainActivityTest matches the start of this message.
        Log.d("Billing", "Billing flow for " + params.skuDetails.sku + " replacing " + params.oldSku
                + " answered " + response);
        purchases.setValue(client.queryPurchases());
    }
}
