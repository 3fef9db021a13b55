package com.prirolia.vpn.viewmodel;

import android.app.Application;
import android.util.Log;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.android.billingclient.api.g_2;
import com.android.billingclient.api.j;
import com.android.billingclient.api.m;
import com.prirolia.vpn.SubApp;
import com.prirolia.vpn.billing.BillingHelper;
import com.prirolia.vpn.purchase.PurchaseRecord;

import java.util.List;
import java.util.Map;

/**
 * Turns a plan choice among "prirolia1" to "prirolia4" into purchase parameters. It compares what the
 * device reports as owned with what the server has registered.
 */
public class BillingViewModel extends AndroidViewModel {
    private MutableLiveData<List<j>> purchasesLiveData;
    private MutableLiveData<Map<String, m>> skuDetailsLiveData;
    private LiveData<List<PurchaseRecord>> serverPurchasesLiveData;
    public SingleLiveEvent<g_2> purchaseEvent = new SingleLiveEvent<>();
    public SingleLiveEvent<String> toastEvent = new SingleLiveEvent<>();

    public BillingViewModel(Application app) {
        super(app);

        SubApp billingApplication = (SubApp) app;

        purchasesLiveData = billingApplication.getBillingManager().purchases;
        skuDetailsLiveData = billingApplication.getBillingManager().skuDetails;
        serverPurchasesLiveData = billingApplication.getPurchaseRepository().getServerPurchases();
    }

    /**
     * sku is the plan to buy, and oldSku is an owned plan to replace, or null. Every refusal below
     * only logs. purchaseEvent gets parameters only when no check fails.
     */
    private void purchase(String sku, String oldSku) {
        boolean isSkuOnServer = BillingHelper.isSkuOnServer(serverPurchasesLiveData.getValue(), sku);
        boolean isSkuOnDevice = BillingHelper.isSkuOnDevice(purchasesLiveData.getValue(), sku);

        Log.d("Billing", sku + " - isSkuOnServer: " + isSkuOnServer + ", isSkuOnDevice: "
                + isSkuOnDevice);

        // These three returns cover every case where sku is owned on the device or the server. The
        // flow goes on only when neither side owns it.
        if (isSkuOnDevice && isSkuOnServer) {
            // User already owns this item
            String msg = "You cannot buy a SKU that is already owned: " + sku +
                    "This is an error in the application trying to use Google Play Billing.";
            Log.e("Billing", msg);
            return;
        }
        if (isSkuOnDevice && !isSkuOnServer) {
            // This case can happen if the purchase token was not reported to the server.
            // Possibly, there was an error trying to register it the first time.

            String msg = "The Google Play Billing Library APIs indicate that" +
                    "this SKU is already owned, but the purchase token is not registered with " +
                    "the server. There might be an issue registering the purchase token.";
            Log.e("Billing", msg);
            return;
        }

        if (!isSkuOnDevice && isSkuOnServer) {
            // The server has a subscription purchase that is unknown to Google Play Billing.
            String msg = "WHOA! The server says that the user already owns this item: $sku. " +
                    "This could be from another Google account. You should warn the user that " +
                    "they are trying to buy something from Google Play that they might " +
                    "already have access to from another purchase, " +
                    "possibly from a different Google account on another device.\nYou can " +
                    "choose to block this purchase.\n" +
                    "If you are able to cancel the existing subscription on the server, " +
                    "you should allow the user to subscribe with Google Play, and then cancel the " +
                    "subscription after this new subscription is complete. This will allow the " +
                    "user to seamlessly transition their payment method from an existing payment " +
                    "method to this Google Play account.";
            Log.w("Billing", msg);
            return;
        }

        // Buy a new subscription, or replace an existing subscription that is not already used
        // by this server.
        boolean canReplace = canReplace(serverPurchasesLiveData.getValue(),
                purchasesLiveData.getValue(),
                oldSku);
        // oldSku is passed on as the plan being replaced only if canReplace approves it. Otherwise
        // this becomes a plain new purchase.
        String sellingSku = canReplace ? oldSku : null;

        m skuDetails = null;
        if (skuDetailsLiveData.getValue() != null) {
            skuDetails = skuDetailsLiveData.getValue().get(sku);
        }
        // Details are missing when the map is absent or has no entry for sku. No event is sent
        // then.
        if (skuDetails == null) {
            Log.e("Billing", "Could not find SkuDetails to make purchase.");
            return;
        }

        g_2.b_2 purchaseBuilder = g_2.k();
        purchaseBuilder.a(skuDetails);
        // An old SKU equal to the one being bought is never attached.
        if (sellingSku != null && !sellingSku.equals(sku)) {
            purchaseBuilder.a(sellingSku);
        }
        g_2 purchaseParams = purchaseBuilder.a();

        // Because this is a SingleLiveEvent, the parameters reach an observer once and are not
        // replayed.
        purchaseEvent.postValue(purchaseParams);
    }

    /**
     * Returns true only when oldSku is non-null, owned on the device and registered on the server,
     * and its server record is not marked usedByOtherAccount.
     */
    private boolean canReplace(List<PurchaseRecord> serverPurchases,
                               List<j> purchases,
                               String oldSku) {
        if (oldSku == null) return false;

        boolean isSubOldOnServer = BillingHelper.isSkuOnServer(serverPurchases, oldSku);
        if (!BillingHelper.isSkuOnDevice(purchases, oldSku)) {
            String msg = "You cannot replace a SKU that is NOT already owned: " +
                    oldSku + "This is an error in the application trying to use Google Play" +
                    " Billing.";
            Log.e("Billing", msg);
            return false;
        }
        if (!isSubOldOnServer) {
            // Do not allow replacements if the server does not think the user owns the old
            // subscription. This might be a signal that the old subscription is actually owned
            // by a different app account.
            String msg = "Refusing to replace the old SKU because it is not registered with the" +
                    " server. Instead just buy the new SKU as an original purchase. " +
                    "The old SKU might already be owned by a different app account, " +
                    "and we should not transfer the subscription without user permission.";
            Log.i("Billing", msg);
            return false;
        }
        PurchaseRecord purchaseForSkuOnServer = BillingHelper.findServerPurchase(serverPurchases, oldSku);
        // A null record here does not block replacement; only the usedByOtherAccount flag does.
        if (purchaseForSkuOnServer != null && purchaseForSkuOnServer.usedByOtherAccount) {
            // The old SKU subscription belongs to a different app account.
            String msg = "The old subscription is used by a different app account." +
                    " However, it was paid for by the same Google account that is on this device.";
            Log.i("Billing", msg);
            return false;
        }
        return true;
    }

    /**
     * Shows the "prirolia1" toast when basic is the only plan owned, or all four are. Without basic,
     * the first owned plan of prirolia2, prirolia3 and prirolia4 is replaced, in that order. Other mixes,
     * such as basic plus prirolia2, fall through to a plain purchase, which purchase() then refuses
     * because prirolia1 is on the device.
     */
    public void selectBasicPlan() {
        boolean hasBasic = BillingHelper.isSkuOnDevice(purchasesLiveData.getValue(), "prirolia1");
        boolean hasPremium = BillingHelper.isSkuOnDevice(purchasesLiveData.getValue(), "prirolia2");
        boolean hasPremium3 = BillingHelper.isSkuOnDevice(purchasesLiveData.getValue(), "prirolia3");
        boolean hasPremium4 = BillingHelper.isSkuOnDevice(purchasesLiveData.getValue(), "prirolia4");

        Log.d("Billing", "hasBasic: " + hasBasic + ", hasPremium: " + hasPremium + ", hasPremium3:" +
                " " + hasPremium3 + ", hasPremium4: " + hasPremium4);

        if ((hasBasic && hasPremium && hasPremium3 && hasPremium4)
                || (hasBasic && !hasPremium && !hasPremium3 && !hasPremium4)) {
            // The toast event carries the SKU itself, not a message.
            toastEvent.postValue("prirolia1");
        } else if (!hasBasic && hasPremium) {
            // Have premium, user wants to purchase basic. We need to fetch the SKU details for the
            // old SKU that we own.
            purchase("prirolia1", "prirolia2");
        } else if (!hasBasic && hasPremium3) {
            // Have premium, user wants to purchase basic. We need to fetch the SKU details for the
            // old SKU that we own.
            purchase("prirolia1", "prirolia3");
        } else if (!hasBasic && hasPremium4) {
            // Have premium, user wants to purchase basic. We need to fetch the SKU details for the
            // old SKU that we own.
            purchase("prirolia1", "prirolia4");
        } else {
            // Don't own premium. Just buy the basic. No old SKUs to worry about.
            purchase("prirolia1", null);
        }
    }

    /**
     * Shows the toast when prirolia2 is the only plan owned, or all four are. prirolia1 is replaced only
     * when it is the sole plan owned. After that, prirolia3 and then prirolia4 are tried, whatever else
     * is owned.
     */
    public void selectPremiumPlan() {
        boolean hasBasic = BillingHelper.isSkuOnDevice(purchasesLiveData.getValue(), "prirolia1");
        boolean hasPremium = BillingHelper.isSkuOnDevice(purchasesLiveData.getValue(), "prirolia2");
        boolean hasPremium3 = BillingHelper.isSkuOnDevice(purchasesLiveData.getValue(), "prirolia3");
        boolean hasPremium4 = BillingHelper.isSkuOnDevice(purchasesLiveData.getValue(), "prirolia4");

        Log.d("Billing", "hasBasic: " + hasBasic + ", hasPremium: " + hasPremium + hasPremium + ", hasPremium3:" +
                " " + hasPremium3 + ", hasPremium4: " + hasPremium4);

        if ((hasBasic && hasPremium && hasPremium3 && hasPremium4)
                || (!hasBasic && hasPremium && !hasPremium3 && !hasPremium4)) {
            toastEvent.postValue("prirolia2");
        } else if (hasBasic && !hasPremium && !hasPremium3 && !hasPremium4) {
            // Have basic, user wants to purchase premium. We need to fetch the SKU details for the
            // old SKU that we own.
            purchase("prirolia2", "prirolia1");
        } else if (!hasPremium && hasPremium3) {
            purchase("prirolia2", "prirolia3");
        } else if (!hasPremium && hasPremium4) {
            purchase("prirolia2", "prirolia4");
        } else {
            // Don't own basic. Just buy the standalone premium. No old SKUs to worry about.
            purchase("prirolia2", null);
        }
    }

    /**
     * Same pattern for prirolia3. Replacing prirolia1 or prirolia2 needs it to be the only plan owned,
     * while prirolia4 is replaced whenever prirolia3 is not owned.
     */
    public void selectPremium3Plan() {
        boolean hasBasic = BillingHelper.isSkuOnDevice(purchasesLiveData.getValue(), "prirolia1");
        boolean hasPremium = BillingHelper.isSkuOnDevice(purchasesLiveData.getValue(), "prirolia2");
        boolean hasPremium3 = BillingHelper.isSkuOnDevice(purchasesLiveData.getValue(), "prirolia3");
        boolean hasPremium4 = BillingHelper.isSkuOnDevice(purchasesLiveData.getValue(), "prirolia4");

        Log.d("Billing", "hasBasic: " + hasBasic + ", hasPremium: " + hasPremium + hasPremium + ", hasPremium3:" +
                " " + hasPremium3 + ", hasPremium4: " + hasPremium4);

        if ((hasBasic && hasPremium && hasPremium3 && hasPremium4)
                || (!hasBasic && !hasPremium && hasPremium3 && !hasPremium4)) {
            toastEvent.postValue("prirolia3");
        } else if (hasBasic && !hasPremium && !hasPremium3 && !hasPremium4) {
            // Have basic, user wants to purchase premium. We need to fetch the SKU details for the
            // old SKU that we own.
            purchase("prirolia3", "prirolia1");
        } else if (!hasBasic && hasPremium && !hasPremium3 && !hasPremium4) {
            purchase("prirolia3", "prirolia2");
        } else if (!hasPremium3 && hasPremium4) {
            purchase("prirolia3", "prirolia4");
        } else {
            // Don't own basic. Just buy the standalone premium. No old SKUs to worry about.
            purchase("prirolia3", null);
        }
    }

    /**
     * Same pattern for prirolia4. Each replacement needs the old plan to be the only one owned.
     */
    public void selectPremium4Plan() {
        boolean hasBasic = BillingHelper.isSkuOnDevice(purchasesLiveData.getValue(), "prirolia1");
        boolean hasPremium = BillingHelper.isSkuOnDevice(purchasesLiveData.getValue(), "prirolia2");
        boolean hasPremium3 = BillingHelper.isSkuOnDevice(purchasesLiveData.getValue(), "prirolia3");
        boolean hasPremium4 = BillingHelper.isSkuOnDevice(purchasesLiveData.getValue(), "prirolia4");

        Log.d("Billing", "hasBasic: " + hasBasic + ", hasPremium: " + hasPremium + hasPremium + ", hasPremium3:" +
                " " + hasPremium3 + ", hasPremium4: " + hasPremium4);

        if ((hasBasic && hasPremium && hasPremium3 && hasPremium4)
                || (!hasBasic && !hasPremium && !hasPremium3 && hasPremium4)) {
            toastEvent.postValue("prirolia4");
        } else if (hasBasic && !hasPremium && !hasPremium3 && !hasPremium4) {
            // Have basic, user wants to purchase premium. We need to fetch the SKU details for the
            // old SKU that we own.
            purchase("prirolia4", "prirolia1");
        } else if (!hasBasic && hasPremium && !hasPremium3 && !hasPremium4) {
            purchase("prirolia4", "prirolia2");
        } else if (!hasBasic && !hasPremium && hasPremium3 && !hasPremium4) {
            purchase("prirolia4", "prirolia3");
        } else {
            // Don't own basic. Just buy the standalone premium. No old SKUs to worry about.
            purchase("prirolia4", null);
        }
    }
}
