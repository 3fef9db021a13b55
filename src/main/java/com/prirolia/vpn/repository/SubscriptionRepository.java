/*
 * A single shared instance forwards billing and purchase requests to a FirebaseDataSource. The
 * read methods hand back the source's LiveData objects directly. consumePurchase,
 * replaceSubscription and clearPurchaseState run on the background executor and hold the class
 * monitor, so these writes run one at a time and never overlap instance creation in getInstance.
 * restorePurchases, startBillingClient, reloadPurchases and resumeBilling call the source on the
 * caller's thread without that lock. The last three all make the same reloadPurchases call.
 */
package com.prirolia.vpn.repository;

import androidx.lifecycle.LiveData;

import com.prirolia.vpn.AppExecutors;
import com.prirolia.vpn.data.network.firebase.FirebaseDataSource;
import com.prirolia.vpn.purchase.PurchaseRecord;
import com.prirolia.vpn.purchase.PurchaseState;

import java.util.List;
import java.util.concurrent.Executor;

public class SubscriptionRepository {
    /**
     * volatile makes the double-checked locking in getInstance publish a fully built object, so a
     * thread never sees a half-constructed instance.
     */
    private static volatile SubscriptionRepository instance;

    private Executor executor;
    private FirebaseDataSource dataSource;

    private SubscriptionRepository(Executor executor, FirebaseDataSource dataSource) {
        this.executor = executor;
        this.dataSource = dataSource;
    }

    /**
     * The arguments are used only by the call that creates the instance. Later calls return the
     * existing object and ignore whatever they pass. executors must be non-null on that first
     * call.
     */
    public static SubscriptionRepository getInstance(AppExecutors executors,
                                                     FirebaseDataSource dataSource) {
        if (instance == null) {
            synchronized (SubscriptionRepository.class) {
                // The second null check inside the lock stops two threads that both saw null
                // outside it from each creating an instance.
                if (instance == null) {
                    instance = new SubscriptionRepository(executors.backgroundExecutor, dataSource);
                }
            }
        }
        return instance;
    }

    public LiveData<PurchaseState> getState() {
        return dataSource.getState();
    }

    public void consumePurchase(final String sku) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                // The lock is the same class monitor used in getInstance and in the other two
                // write tasks, so queued writes never interleave even if the executor runs tasks
                // in parallel.
                synchronized (SubscriptionRepository.class) {
                    dataSource.consumePurchase(sku);
                }
            }
        });
    }

    public void replaceSubscription(final String oldSku, final String newSku) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                synchronized (SubscriptionRepository.class) {
                    dataSource.replaceSubscription(oldSku, newSku);
                }
            }
        });
    }

    public LiveData<Boolean> isBillingReady() {
        return dataSource.isBillingReady();
    }

    public LiveData<PurchaseState> getPendingPurchase() {
        return dataSource.getPendingPurchase();
    }

    public LiveData<PurchaseState> getRestoredPurchase() {
        return dataSource.getRestoredPurchase();
    }

    public LiveData<PurchaseState> getSkuState() {
        return dataSource.getSkuState();
    }

    public LiveData<List<PurchaseRecord>> getPurchases() {
        return dataSource.getPurchases();
    }

    public void restorePurchases() {
        dataSource.restorePurchases();
    }

    public void startBillingClient() {
        dataSource.reloadPurchases();
    }

    public void reloadPurchases() {
        dataSource.reloadPurchases();
    }

    public void resumeBilling() {
        dataSource.reloadPurchases();
    }

    public void clearPurchaseState() {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                synchronized (SubscriptionRepository.class) {
                    dataSource.clearPurchaseState();
                }
            }
        });
    }
}
