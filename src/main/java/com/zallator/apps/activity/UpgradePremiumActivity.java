/*
 * Sells a premium subscription through the Play Billing Library. onCreate wires the buttons and
 * builds a BillingClient. Its purchase listener records each bought SKU as a Prefs flag and closes
 * the screen with RESULT_OK, and its connection callback reads existing purchases back into the
 * same flags. The upgrade button either finishes at once when Prefs already reports premium, or
 * fades in a popup offering month and year plans. Choosing a plan hides the popup, queries that
 * SKU's details and launches the billing flow, whose outcome comes back through the purchase
 * listener.
 */
package com.zallator.apps.activity;

import android.animation.Animator;
import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.AcknowledgePurchaseResponseListener;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;
import com.android.billingclient.api.SkuDetailsResponseListener;

import app.core.AdConstants;
import app.core.LayoutIds;
import app.core.ViewIds;
import app.support.Logger;
import app.support.Prefs;

import java.util.ArrayList;
import java.util.List;

public class UpgradePremiumActivity extends AppCompatActivity {
    private LinearLayout monthButton, yearButton;
    private RelativeLayout popupLayout;
    private ProgressBar progressBar;
    /**
     * Built in onCreate and shared by the purchase listener, the connection callback and
     * launchPurchase; launchPurchase returns early while it is still null.
     */
    private BillingClient billingClient;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutIds.activity_upgrade_premium);
        popupLayout = findViewById(ViewIds.layout_popup);
        monthButton = findViewById(ViewIds.btn_month);
        yearButton = findViewById(ViewIds.btn_year);
        progressBar = findViewById(ViewIds.progress_bar);
        monthButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The SKU id is the product that launchPurchase queries; both buttons' ids are
                // queried as subscriptions, not one-time products.
                launchPurchase("subs_premium_month");
            }
        });
        yearButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                launchPurchase("subs_premium_year");
            }
        });

        // Tapping the popup's backdrop dismisses it without starting a purchase.
        popupLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                hidePopup();
            }
        });

        (findViewById(ViewIds.btn_upgrade)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Premium is read from Prefs, not from the billing client, so a flag stored
                // earlier by the listeners below short-circuits straight to the success path.
                if (Prefs.isPremium()) {
                    Toast.makeText(UpgradePremiumActivity.this, getString(AdConstants.purchase_success), Toast.LENGTH_SHORT).show();
                    setResult(Activity.RESULT_OK);
                    onBackPressed();
                } else {
                    // The popup is made visible before alpha animates to 1, otherwise the fade
                    // would not show; hidePopup reverses both steps.
                    popupLayout.setVisibility(View.VISIBLE);
                    popupLayout.animate().alpha(1).setListener(new Animator.AnimatorListener() {
                        @Override
                        public void onAnimationStart(Animator animator) {

                        }

                        @Override
                        public void onAnimationEnd(Animator animator) {

                        }

                        @Override
                        public void onAnimationCancel(Animator animator) {

                        }

                        @Override
                        public void onAnimationRepeat(Animator animator) {

                        }
                    }).start();
                }
            }
        });

        (findViewById(ViewIds.btn_back)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        BillingClient.Builder po = BillingClient.newBuilder(this);
        po.setListener(new PurchasesUpdatedListener() {
            @Override
            public void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases) {
                Logger.logDebug("onPurchasesUpdated " + billingResult.getResponseCode() + " - " + billingResult.getDebugMessage());
                // In the billing library, response 0 is OK and 7 is item already owned; both count
                // as success, so trying to buy an owned plan still marks the user and closes the
                // screen.
                if (billingResult.getResponseCode() == 0 || billingResult.getResponseCode() == 7) {
                    if (purchases != null && purchases.size() > 0) {
                        for (Purchase purchase : purchases) {
                            // Only the first SKU of each purchase is stored, as a Prefs flag keyed
                            // by the SKU id, e.g. subs_premium_month set to true.
                            Prefs.putFlag(purchase.getSkus().get(0), true);

                            // Play refunds purchases left unacknowledged, so each new one is
                            // acknowledged; ones already acknowledged are skipped.
                            if (!purchase.isAcknowledged()) {
                                AcknowledgePurchaseParams acknowledgePurchaseParams = AcknowledgePurchaseParams.newBuilder()
                                        .setPurchaseToken(purchase.getPurchaseToken())
                                        .build();
                                billingClient.acknowledgePurchase(acknowledgePurchaseParams, new AcknowledgePurchaseResponseListener() {
                                    @Override
                                    public void onAcknowledgePurchaseResponse(BillingResult billingResult) {

                                    }
                                });
                            }
                        }
                    }

                    // Success is shown whenever the response code matched, even if the purchase
                    // list was null or empty.
                    Toast.makeText(UpgradePremiumActivity.this, getString(AdConstants.purchase_success), Toast.LENGTH_SHORT).show();
                    setResult(Activity.RESULT_OK);
                    onBackPressed();
                } else {
                    billingResult.getResponseCode();
                }
            }
        });
        // The library requires pending purchases to be enabled before build().
        po.enablePendingPurchases();

        billingClient = po.build();
        // The connection is asynchronous; once it succeeds, the callback restores flags from
        // purchases Play still reports for this account.
        billingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(BillingResult billingResult) {
                if (billingResult.getResponseCode() == 0) {
                    Purchase.PurchasesResult purchasesResult = billingClient.queryPurchases("inapp");
                    if (purchasesResult.getPurchasesList() != null && purchasesResult.getPurchasesList().size() > 0) {
                        // The 30L keeps the limit in long arithmetic: 30*24*60*60*1000 is
                        // 2,592,000,000 ms, above Integer.MAX_VALUE, so int math would overflow to
                        // a negative limit and match nothing.
                        for (Purchase purchase : purchasesResult.getPurchasesList()) {
                            // one-time purchases count for 30 days
                            if (System.currentTimeMillis() - purchase.getPurchaseTime() <= 30L * 24 * 60 * 60 * 1000) {
                                Prefs.putFlag(purchase.getSkus().get(0), true);
                            }
                        }
                    }

                    // Subscriptions are flagged with no purchase-age check, unlike the one-time
                    // products above.
                    Purchase.PurchasesResult purchasesResult1 = billingClient.queryPurchases("subs");
                    if (purchasesResult1.getPurchasesList() != null && purchasesResult1.getPurchasesList().size() > 0) {
                        for (Purchase purchase : purchasesResult1.getPurchasesList()) {
                            Prefs.putFlag(purchase.getSkus().get(0), true);
                        }
                    }

                }
            }

            @Override
            public void onBillingServiceDisconnected() {

            }
        });
    }

    /**
     * Returns at once when the popup is missing or already GONE, so launchPurchase can call it
     * every time. Otherwise it fades alpha to 0 and sets GONE only when the animation ends, so the
     * fade stays visible.
     */
    private void hidePopup() {
        if (popupLayout == null) return;
        if (popupLayout.getVisibility() == View.GONE) return;
        popupLayout.animate().alpha(0).setListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {

            }

            @Override
            public void onAnimationEnd(Animator animator) {
                popupLayout.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationCancel(Animator animator) {

            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }
        }).start();
    }

    /**
     * Queries details for one subscription SKU and opens the Play purchase sheet for the first
     * result; the purchase outcome arrives in the PurchasesUpdatedListener set in onCreate, not
     * here.
     */
    private void launchPurchase(final String sku) {
        hidePopup();
        if (billingClient == null) return;
        // The spinner covers the details query and is hidden on every response, success or error.
        progressBar.setVisibility(View.VISIBLE);
        List<String> productIds = new ArrayList<>();
        productIds.add(sku);
        SkuDetailsParams.Builder params = SkuDetailsParams.newBuilder()
                .setSkusList(productIds)
                .setType("subs");
        billingClient.querySkuDetailsAsync(params.build(), new SkuDetailsResponseListener() {
            @Override
            public void onSkuDetailsResponse(BillingResult billingResult, List<SkuDetails> list) {
                // The details callback may arrive off the main thread, so hiding the spinner is
                // posted to the UI thread.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        progressBar.setVisibility(View.GONE);
                    }
                });
                Logger.logDebug("onSkuDetailsResponse " + billingResult.getResponseCode());
                if (billingResult.getResponseCode() == 0 && list != null) {
                    // Only one SKU was requested, so the loop launches the first result and
                    // breaks; an empty list launches nothing.
                    for (SkuDetails skuDetails : list) {

                        BillingFlowParams.Builder purchaseParams = BillingFlowParams.newBuilder()
                                .setSkuDetails(skuDetails);

                        BillingResult purchaseResult = billingClient.launchBillingFlow(UpgradePremiumActivity.this, purchaseParams.build());
                        // This result only tells whether the sheet could be launched, so it is
                        // just logged.
                        Logger.logInfo("purchase result: " + purchaseResult.getResponseCode() + " " + purchaseResult.getDebugMessage());
                        break;
                    }
                }
            }
        });
    }
}
