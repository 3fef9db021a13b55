package com.prirolia.vpn.data.network.firebase;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.prirolia.vpn.billing.BillingHelper;
import com.prirolia.vpn.purchase.PurchaseRecord;
import com.prirolia.vpn.purchase.PurchaseState;
import com.prirolia.vpn.server.SubscriptionServer;

import java.util.List;

/**
 * Reads and changes the signed-in user's purchases on the subscription server. Calls come from the
 * main thread and from the background executor, so every value is handed to the main thread.
 */
public class FirebaseDataSource {
    private static final FirebaseDataSource INSTANCE = new FirebaseDataSource();

    private final SubscriptionServer server = SubscriptionServer.getInstance();
    private final MutableLiveData<PurchaseState> state = new MutableLiveData<>();
    private final MutableLiveData<Boolean> billingReady = new MutableLiveData<>();
    private final MutableLiveData<PurchaseState> pendingPurchase = new MutableLiveData<>();
    private final MutableLiveData<PurchaseState> restoredPurchase = new MutableLiveData<>();
    private final MutableLiveData<PurchaseState> skuState = new MutableLiveData<>();
    private final MutableLiveData<List<PurchaseRecord>> purchases = new MutableLiveData<>();

    public static FirebaseDataSource getInstance() {
        return INSTANCE;
    }

    /**
     * Null when no one is signed in; callers pass it to the server as it is.
     */
    private static String userId() {
        FirebaseUser user = FirebaseAuth.getInstance().getCurrentUser();
        return user == null ? null : user.getUid();
    }

    public LiveData<PurchaseState> getState() {
        return state;
    }

    public LiveData<Boolean> isBillingReady() {
        return billingReady;
    }

    public LiveData<PurchaseState> getPendingPurchase() {
        return pendingPurchase;
    }

    public LiveData<PurchaseState> getRestoredPurchase() {
        return restoredPurchase;
    }

    public LiveData<PurchaseState> getSkuState() {
        return skuState;
    }

    public LiveData<List<PurchaseRecord>> getPurchases() {
        return purchases;
    }

    /** Loads the user's records and hands them on; returns them. */
    private List<PurchaseRecord> load() {
        // The records come back at once; the posted value reaches observers later, on the main
        // thread.
        List<PurchaseRecord> records = server.getPurchases(userId());
        purchases.postValue(records);
        // Set true after every load, and never false in this class.
        billingReady.postValue(true);
        return records;
    }

    /** Reloads, then sets target and the state to what the server now holds of sku. */
    private void publish(MutableLiveData<PurchaseState> target, String sku) {
        // Uses the list that load returns, since the posted purchases may not have arrived yet.
        PurchaseState purchaseState = new PurchaseState(sku, BillingHelper.isSkuOnServer(load(), sku));
        // target and state receive the same object.
        target.postValue(purchaseState);
        state.postValue(purchaseState);
    }

    public void reloadPurchases() {
        load();
    }

    /** The first record on the server is the restored purchase; with none, it is null. */
    public void restorePurchases() {
        List<PurchaseRecord> records = load();
        // Only the first record is restored, in the server's order; with none, state becomes null
        // too.
        PurchaseState restored = records.isEmpty() ? null : new PurchaseState(records.get(0).sku, true);
        restoredPurchase.postValue(restored);
        state.postValue(restored);
    }

    public void consumePurchase(String sku) {
        server.removePurchase(userId(), sku);
        publish(skuState, sku);
    }

    public void replaceSubscription(String oldSku, String newSku) {
        // Publishes newSku's state, so pendingPurchase shows whether the new plan is now held.
        server.replacePurchase(userId(), oldSku, newSku);
        publish(pendingPurchase, newSku);
    }

    /** Clears the state values; the purchases stay until the next load. */
    public void clearPurchaseState() {
        // These are posted in this order; values posted before this call still land first.
        state.postValue(null);
        pendingPurchase.postValue(null);
        restoredPurchase.postValue(null);
        skuState.postValue(null);
    }

    public void registerToken(String token) {
        server.registerToken(userId(), token);
    }
}
