// Stand-in for the app's subscription server: keeps, in memory and by user id, each user's purchase
// records and registered token. Only a test's own call adds a purchase record.
package com.prirolia.vpn.server;

import com.prirolia.vpn.purchase.PurchaseRecord;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SubscriptionServer {
    private static final SubscriptionServer INSTANCE = new SubscriptionServer();

    private final Map<String, List<PurchaseRecord>> purchases = new HashMap<>();
    private final Map<String, String> tokens = new HashMap<>();

    public static SubscriptionServer getInstance() {
        return INSTANCE;
    }

    private List<PurchaseRecord> records(String userId) {
        return purchases.computeIfAbsent(userId, k -> new ArrayList<>());
    }

    public synchronized List<PurchaseRecord> getPurchases(String userId) {
        return new ArrayList<>(records(userId));
    }

    public synchronized void addPurchase(String userId, PurchaseRecord record) {
        records(userId).add(record);
    }

    public synchronized boolean removePurchase(String userId, String sku) {
        return records(userId).removeIf(record -> record.sku.equals(sku));
    }

    /** Replaces the old plan only when the user holds it. */
    public synchronized void replacePurchase(String userId, String oldSku, String newSku) {
        if (removePurchase(userId, oldSku)) {
            addPurchase(userId, new PurchaseRecord(newSku, false));
        }
    }

    public synchronized void registerToken(String userId, String token) {
        tokens.put(userId, token);
    }

    public synchronized String getToken(String userId) {
        return tokens.get(userId);
    }
}
