package com.prirolia.vpn.billing;

import com.android.billingclient.api.j;
import com.prirolia.vpn.purchase.PurchaseRecord;

import java.util.List;

/**
 * Looks up a sku among the server's purchase records or the purchases owned on the device. A null
 * list owns nothing.
 */
public class BillingHelper {
    /**
     * Checks only that a record for sku exists; usedByOtherAccount is not looked at.
     */
    public static boolean isSkuOnServer(List<PurchaseRecord> purchases, String sku) {
        return findServerPurchase(purchases, sku) != null;
    }

    public static boolean isSkuOnDevice(List<j> purchases, String sku) {
        if (purchases != null) {
            for (j purchase : purchases) {
                // A purchase with a null sku throws here; a null sku argument never matches.
                if (purchase.sku.equals(sku)) return true;
            }
        }
        return false;
    }

    public static PurchaseRecord findServerPurchase(List<PurchaseRecord> purchases, String sku) {
        if (purchases != null) {
            for (PurchaseRecord purchase : purchases) {
                if (purchase.sku.equals(sku)) return purchase;
            }
        }
        return null;
    }
}
