/*
 * Shows the plan screen. Each of the four plan buttons asks the billing view model to choose its
 * plan. The activity turns the model's two events into either a billing flow on the app's
 * BillingManager or a short toast naming a plan that is already owned.
 */
package com.prirolia.vpn;

import android.app.Activity;
import android.os.Bundle;
import android.widget.Toast;

import androidx.lifecycle.LifecycleOwner;

import com.prirolia.vpn.viewmodel.AuthViewModel;
import com.prirolia.vpn.viewmodel.BillingViewModel;
import com.prirolia.vpn.viewmodel.MainViewModel;

public class MainActivity extends Activity implements LifecycleOwner {
    private MainViewModel mainViewModel;
    private AuthViewModel authViewModel;
    private BillingViewModel billingViewModel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        mainViewModel = new MainViewModel(getApplication());
        authViewModel = new AuthViewModel();
        billingViewModel = new BillingViewModel(getApplication());
        mainViewModel.initialize();

        findViewById(R.id.basic_plan).setOnClickListener(v -> billingViewModel.selectBasicPlan());
        findViewById(R.id.premium_plan).setOnClickListener(v -> billingViewModel.selectPremiumPlan());
        findViewById(R.id.premium3_plan).setOnClickListener(v -> billingViewModel.selectPremium3Plan());
        findViewById(R.id.premium4_plan).setOnClickListener(v -> billingViewModel.selectPremium4Plan());

        // The Application must be SubApp, or this cast fails when a purchase event arrives. The
        // flow runs on the app-wide BillingManager, not on one owned by the activity.
        billingViewModel.purchaseEvent.observe(this,
                params -> ((SubApp) getApplication()).getBillingManager().launchBillingFlow(params));
        billingViewModel.toastEvent.observe(this, sku -> Toast.makeText(this,
                getString(R.string.plan_owned, sku), Toast.LENGTH_SHORT).show());
    }
}
