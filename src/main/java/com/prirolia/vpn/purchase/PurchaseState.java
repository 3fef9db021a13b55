package com.prirolia.vpn.purchase;

/**
 * A sku and whether the server holds it for the user, as the server answered after a change.
 */
public class PurchaseState {
    public final String sku;
    /**
     * This is the server's answer, not the device billing client's.
     */
    public final boolean owned;

    public PurchaseState(String sku, boolean owned) {
        this.sku = sku;
        this.owned = owned;
    }
}
