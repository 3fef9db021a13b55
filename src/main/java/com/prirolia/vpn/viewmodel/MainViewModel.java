/*
 * Takes the shared PurchaseRepository from the application, which must be a SubApp or the cast
 * throws. initialize resets user data first, then registers the instance token when one exists,
 * and then fetches subscriptions.
 */
package com.prirolia.vpn.viewmodel;

import android.app.Application;

import androidx.lifecycle.AndroidViewModel;

import com.prirolia.vpn.SubApp;
import com.prirolia.vpn.purchase.PurchaseRepository;
import com.google.firebase.iid.FirebaseInstanceId;

public class MainViewModel extends AndroidViewModel {
    private PurchaseRepository repository;

    public MainViewModel(Application application) {
        super(application);

        repository = ((SubApp) application).getPurchaseRepository();
        // The returned values are discarded.
        repository.getLoadingState();
        repository.getServerPurchases();
        repository.getBasicContent();
        repository.getPremiumContent();
    }

    private void registerToken(String token) {
        repository.registerToken(token);
    }

    public void replaceSubscription(String oldSku, String newSku) {
        repository.replaceSubscription(oldSku, newSku);
    }

    public void initialize() {
        repository.resetUserData();

        // getToken returns null until a token has been generated. In that case registration is
        // skipped, but fetchSubscriptions still runs.
        String token = FirebaseInstanceId.getInstance().getToken();
        if (token != null) {
            registerToken(token);
        }

        repository.fetchSubscriptions();
    }
}
