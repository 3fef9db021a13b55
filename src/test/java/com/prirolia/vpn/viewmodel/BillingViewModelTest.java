/*
 * Checks how BillingViewModel turns a plan choice into an outcome, using device purchases, server
 * purchases and plan details. The outcome is a billing flow (with or without a plan to replace), a
 * toast, or nothing. Each flow sent is recorded as the plan to buy and the plan it replaces.
 */
package com.prirolia.vpn.viewmodel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import androidx.lifecycle.LifecycleOwner;

import com.android.billingclient.api.g_2;
import com.google.firebase.auth.FirebaseAuth;
import com.prirolia.vpn.SubApp;
import com.prirolia.vpn.billing.BillingManager;
import com.prirolia.vpn.purchase.PurchaseRecord;
import com.prirolia.vpn.server.SubscriptionServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

@RunWith(RobolectricTestRunner.class)
public class BillingViewModelTest {
    private final SubApp app = (SubApp) RuntimeEnvironment.getApplication();
    private final BillingManager billing = app.getBillingManager();
    private final String user = UUID.randomUUID().toString();
    private final List<String> sent = new ArrayList<>();
    private final List<String> toasts = new ArrayList<>();
    private BillingViewModel model;

    @Before
    public void signIn() {
        FirebaseAuth.getInstance().signIn(user);
    }

    /** Loads device and server purchases, then makes the view model as the app does. */
    private void start(String... deviceSkus) {
        for (String sku : deviceSkus) {
            billing.client.addOwnedPurchase(sku);
        }
        billing.start();
        app.getPurchaseRepository().fetchSubscriptions();
        idle();
        model = new BillingViewModel(app);
        model.purchaseEvent.observe(new LifecycleOwner() { },
                (g_2 params) -> sent.add(params.skuDetails.sku + " replacing " + params.oldSku));
        model.toastEvent.observe(new LifecycleOwner() { }, toasts::add);
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void owningNothingEachChoiceBuysItsOwnPlan() {
        start();
        model.selectBasicPlan();
        idle();
        model.selectPremiumPlan();
        idle();
        model.selectPremium3Plan();
        idle();
        model.selectPremium4Plan();
        idle();
        // With nothing owned, every choice buys its own plan with no plan to replace.
        assertEquals(List.of("prirolia1 replacing null", "prirolia2 replacing null",
                "prirolia3 replacing null", "prirolia4 replacing null"), sent);
    }

    @Test
    public void ownedPlanIsReplacedUnlessUsedByOtherAccount() {
        SubscriptionServer.getInstance().addPurchase(user, new PurchaseRecord("prirolia2", false));
        // This account owns prirolia2 both on the device and on the server, so choosing basic
        // replaces it.
        start("prirolia2");
        model.selectBasicPlan();
        idle();
        assertEquals(List.of("prirolia1 replacing prirolia2"), sent);

        SubscriptionServer.getInstance().removePurchase(user, "prirolia2");
        // The same plan is now marked as used by another account. After the refetch, the choice no
        // longer replaces it and buys basic on its own.
        SubscriptionServer.getInstance().addPurchase(user, new PurchaseRecord("prirolia2", true));
        app.getPurchaseRepository().fetchSubscriptions();
        idle();
        model.selectBasicPlan();
        idle();
        assertEquals(List.of("prirolia1 replacing prirolia2", "prirolia1 replacing null"), sent);
    }

    @Test
    public void owningOnlyTheChosenPlanSendsToast() {
        SubscriptionServer.getInstance().addPurchase(user, new PurchaseRecord("prirolia1", false));
        start("prirolia1");
        model.selectBasicPlan();
        idle();
        // Choosing the only plan already owned on both device and server sends its sku to the
        // toast and sends no flow.
        assertEquals(List.of("prirolia1"), toasts);
        assertTrue(sent.isEmpty());
    }

    @Test
    public void planOnDeviceButNotOnServerSendsNothing() {
        // The plans are owned on the device but not on the server, so the choice sends neither a
        // flow nor a toast.
        start("prirolia1", "prirolia2");
        model.selectBasicPlan();
        idle();
        assertTrue(sent.isEmpty());
        assertTrue(toasts.isEmpty());
    }

    @Test
    public void planWithoutDetailsSendsNothing() {
        start();
        // Removes the details for prirolia3 from the manager's map, so that choice has nothing to
        // buy with.
        billing.skuDetails.getValue().remove("prirolia3");
        model.selectPremium3Plan();
        idle();
        assertTrue(sent.isEmpty());
    }
}
