/*
 * Builds the app-wide purchase objects once at start-up. One data source is shared by the
 * subscription repository and the purchase repository. The billing manager's start queries plan
 * details and device purchases, and activities reach both through the getters.
 */
package com.prirolia.vpn;

import android.app.Application;

import com.prirolia.vpn.billing.BillingManager;
import com.prirolia.vpn.data.network.firebase.FirebaseDataSource;
import com.prirolia.vpn.purchase.PurchaseRepository;
import com.prirolia.vpn.repository.SubscriptionRepository;

public class SubApp extends Application {
    private PurchaseRepository purchaseRepository;
    private BillingManager billingManager;

    @Override
    public void onCreate() {
        super.onCreate();
        FirebaseDataSource dataSource = FirebaseDataSource.getInstance();
        purchaseRepository = new PurchaseRepository(
                SubscriptionRepository.getInstance(new AppExecutors(), dataSource), dataSource);
        billingManager = new BillingManager();
        // start calls setValue, so it must run on the main thread, as onCreate does.
        billingManager.start();
    }

    public PurchaseRepository getPurchaseRepository() {
        return purchaseRepository;
    }

    public BillingManager getBillingManager() {
        return billingManager;
    }
}
