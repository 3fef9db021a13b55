/*
 * Checks the purchase path against the subscription server for a freshly signed-in user. It covers
 * start-up through MainViewModel, a plan swap, and consume, restore and clear on
 * SubscriptionRepository. The tests check both the server directly and the LiveData values handed
 * to the main looper.
 */
package com.prirolia.vpn.purchase;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.iid.FirebaseInstanceId;
import com.prirolia.vpn.SubApp;
import com.prirolia.vpn.repository.SubscriptionRepository;
import com.prirolia.vpn.server.SubscriptionServer;
import com.prirolia.vpn.viewmodel.MainViewModel;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;
import java.util.UUID;
import java.util.function.BooleanSupplier;
import java.util.stream.Collectors;

@RunWith(RobolectricTestRunner.class)
public class SubscriptionsTest {
    private final SubApp app = (SubApp) RuntimeEnvironment.getApplication();
    private final PurchaseRepository repository = app.getPurchaseRepository();
    private final SubscriptionServer server = SubscriptionServer.getInstance();
    /**
     * A random user id per test keeps purchases added by other tests apart on the server instance
     * that getInstance returns.
     */
    private final String user = UUID.randomUUID().toString();

    @Before
    public void signInWithPremium() {
        FirebaseAuth.getInstance().signIn(user);
        // Each test starts owning prirolia2, a premium plan, and not prirolia1.
        server.addPurchase(user, new PurchaseRecord("prirolia2", false));
    }

    /** Runs the main looper until done holds: background work posts its values there. */
    private static void await(BooleanSupplier done) throws InterruptedException {
        // Polls up to 500 times with 10 ms sleeps, about five seconds, then asserts. A slow
        // background task therefore fails the test instead of hanging it.
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(done.getAsBoolean());
    }

    private static List<String> skus(List<PurchaseRecord> records) {
        return records.stream().map(record -> record.sku).collect(Collectors.toList());
    }

    @Test
    public void initializeRegistersTokenAndLoadsServerPurchases() {
        new MainViewModel(app).initialize();
        // A single idle is expected to be enough for the values from initialize to arrive.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(FirebaseInstanceId.getInstance().getToken(), server.getToken(user));
        assertEquals(List.of("prirolia2"), skus(repository.getServerPurchases().getValue()));
        assertFalse(repository.getLoadingState().getValue());
        // Premium follows from prirolia2 being on the server, as checked by the observer that
        // PurchaseRepository sets up. Basic stays false because prirolia1 is absent.
        assertTrue(repository.getPremiumContent().getValue());
        assertFalse(repository.getBasicContent().getValue());
    }

    @Test
    public void replaceSubscriptionSwapsThePlanOnTheServer() throws InterruptedException {
        new MainViewModel(app).replaceSubscription("prirolia2", "prirolia3");
        // Waits until the posted purchase list shows only the new plan: prirolia2 is removed, not
        // kept alongside it.
        await(() -> skus(repository.getServerPurchases().getValue()).equals(List.of("prirolia3")));
        assertEquals(List.of("prirolia3"), skus(server.getPurchases(user)));
    }

    @Test
    public void consumeRestoreAndClearChangeServerAndState() throws InterruptedException {
        // Passes null arguments; the checks below expect this instance to reach the same server
        // and signed-in user as the app's instance.
        SubscriptionRepository subscriptions = SubscriptionRepository.getInstance(null, null);
        server.addPurchase(user, new PurchaseRecord("prirolia1", false));
        subscriptions.consumePurchase("prirolia2");
        // Waits for this particular sku, since skuState can still hold null until the background
        // work posts.
        await(() -> subscriptions.getSkuState().getValue() != null
                && subscriptions.getSkuState().getValue().sku.equals("prirolia2"));
        // owned is false because the server no longer holds prirolia2 after the removal.
        assertFalse(subscriptions.getSkuState().getValue().owned);
        assertEquals(List.of("prirolia1"), skus(server.getPurchases(user)));
        assertEquals(List.of("prirolia1"), skus(subscriptions.getPurchases().getValue()));

        subscriptions.restorePurchases();
        shadowOf(Looper.getMainLooper()).idle();
        // prirolia1 is the only record left, so it is the first one and becomes the restored
        // purchase.
        assertEquals("prirolia1", subscriptions.getRestoredPurchase().getValue().sku);
        assertTrue(subscriptions.isBillingReady().getValue());

        subscriptions.clearPurchaseState();
        // Waits for the cleared state; the restored purchase is expected to be cleared along with
        // it.
        await(() -> subscriptions.getState().getValue() == null);
        assertNull(subscriptions.getRestoredPurchase().getValue());
    }
}
