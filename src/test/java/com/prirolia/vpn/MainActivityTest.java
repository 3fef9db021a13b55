/*
 * Launches the activity that the manifest names as launcher, inside the SubApp application. It
 * then taps plan buttons and checks the billing log, device purchases and toast that result.
 */
package com.prirolia.vpn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.Button;

import com.google.firebase.auth.FirebaseAuth;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

/** Starts the app as its host does: the Application and the launcher activity from the manifest. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Signs out first so that no user from an earlier test remains. setup runs the activity
     * through create, start and resume, and the idle runs values posted to the main looper.
     */
    private Activity launch() throws Exception {
        FirebaseAuth.getInstance().signOut();
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Class<? extends Activity> launcher =
                Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(launcher, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /**
     * Idles after the click so that work the click posted to the main looper has run before the
     * checks.
     */
    private static void tap(Activity activity, int id) {
        activity.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void basicPlanTapReachesUnpaidBillingFlow() throws Exception {
        assertTrue(app instanceof SubApp);
        Activity activity = launch();
        for (int id : new int[] {R.id.basic_plan, R.id.premium_plan, R.id.premium3_plan, R.id.premium4_plan}) {
            assertTrue(activity.findViewById(id) instanceof Button && activity.findViewById(id).isShown());
        }

        tap(activity, R.id.basic_plan);
        // This line is logged by BillingManager.launchBillingFlow; "replacing null" means no owned
        // plan was given as the one to replace.
        assertTrue(ShadowLog.getLogsForTag("Billing").stream().anyMatch(
                log -> log.msg.startsWith("Billing flow for prirolia1 replacing null")));
        // The client's launchBillingFlow adds no purchase, so the query made after the flow still
        // finds none.
        assertTrue(((SubApp) app).getBillingManager().purchases.getValue().isEmpty());
    }

    @Test
    public void ownedPlanTapShowsToast() throws Exception {
        ((SubApp) app).getBillingManager().client.addOwnedPurchase("prirolia4");
        ((SubApp) app).getBillingManager().start();
        tap(launch(), R.id.premium4_plan);
        // The expected text is the plan_owned string filled with the sku that the toast event
        // carried.
        assertEquals("You already own prirolia4", ShadowToast.getTextOfLatestToast());
    }
}
