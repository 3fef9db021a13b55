package com.prirolia.vpn.purchase;

/**
 * A purchase that the server has registered for the user. usedByOtherAccount marks one that another
 * app account uses.
 */
public class PurchaseRecord {
    public final String sku;
    /**
     * A purchase marked this way is not offered as the plan to replace (BillingViewModelTest).
     */
    public final boolean usedByOtherAccount;

    public PurchaseRecord(String sku, boolean usedByOtherAccount) {
        this.sku = sku;
        this.usedByOtherAccount = usedByOtherAccount;
    }
}
