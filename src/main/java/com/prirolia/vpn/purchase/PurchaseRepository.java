package com.prirolia.vpn.purchase;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MutableLiveData;

import com.prirolia.vpn.billing.BillingHelper;
import com.prirolia.vpn.data.network.firebase.FirebaseDataSource;
import com.prirolia.vpn.repository.SubscriptionRepository;

import java.util.List;

/**
 * The app's front for purchases. It reaches the server through SubscriptionRepository, and the data
 * source itself only to register the token. It lives as long as the app, so it owns its own observer of
 * the server's purchases, which keeps basic and premium content up to date.
 */
public class PurchaseRepository implements LifecycleOwner {
    private final SubscriptionRepository subscriptionRepository;
    private final FirebaseDataSource dataSource;
    private final MutableLiveData<Boolean> loadingState = new MutableLiveData<>();
    private final MutableLiveData<Boolean> basicContent = new MutableLiveData<>();
    private final MutableLiveData<Boolean> premiumContent = new MutableLiveData<>();

    public PurchaseRepository(SubscriptionRepository subscriptionRepository,
                              FirebaseDataSource dataSource) {
        this.subscriptionRepository = subscriptionRepository;
        this.dataSource = dataSource;
        // Observes for the app's whole life and is never removed; each purchases value resets both
        // content flags.
        getServerPurchases().observe(this, purchases -> {
            // Basic means prirolia1; premium means any of prirolia2 to prirolia4. A null list sets
            // both false.
            basicContent.setValue(BillingHelper.isSkuOnServer(purchases, "prirolia1"));
            premiumContent.setValue(BillingHelper.isSkuOnServer(purchases, "prirolia2")
                    || BillingHelper.isSkuOnServer(purchases, "prirolia3")
                    || BillingHelper.isSkuOnServer(purchases, "prirolia4"));
        });
    }

    public LiveData<Boolean> getLoadingState() {
        return loadingState;
    }

    public LiveData<List<PurchaseRecord>> getServerPurchases() {
        return subscriptionRepository.getPurchases();
    }

    public LiveData<Boolean> getBasicContent() {
        return basicContent;
    }

    public LiveData<Boolean> getPremiumContent() {
        return premiumContent;
    }

    public void registerToken(String token) {
        // Goes straight to the data source, which stores the token for whoever is signed in now.
        dataSource.registerToken(token);
    }

    public void replaceSubscription(String oldSku, String newSku) {
        subscriptionRepository.replaceSubscription(oldSku, newSku);
    }

    public void resetUserData() {
        subscriptionRepository.clearPurchaseState();
    }

    public void fetchSubscriptions() {
        // With AndroidX LiveData, two posts made before the main thread runs are merged, so
        // observers may see only false.
        loadingState.postValue(true);
        subscriptionRepository.reloadPurchases();
        loadingState.postValue(false);
    }
}
