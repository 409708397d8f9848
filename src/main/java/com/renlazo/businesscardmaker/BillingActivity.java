/*
 * Base activity that owns the Play Billing connection and turns purchase results into calls on
 * three abstract hooks that subclasses implement. startBillingConnection builds one static client,
 * then loads product details into a static map and replays purchases the user already owns through
 * handlePurchases. buyProduct launches checkout only for ids already in that map, so it works only
 * after details have loaded. Fresh results reach handlePurchases through the client's update
 * listener. There, one-time remove-ads products are acknowledged before they are granted, while
 * support products are granted and consumed so they can be bought again.
 */
package com.renlazo.businesscardmaker;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.util.Log;
import android.widget.Toast;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.AcknowledgePurchaseResponseListener;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeParams;
import com.android.billingclient.api.ConsumeResponseListener;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.ProductDetailsResponseListener;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesResponseListener;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.QueryProductDetailsParams;
import com.android.billingclient.api.QueryPurchasesParams;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

/**
 * Subclasses must call startBillingConnection, normally in onCreate, before any purchase can
 * start.
 */
public abstract class BillingActivity extends Activity {

    /**
     * Static, so it is shared by every subclass instance, and each call to startBillingConnection
     * replaces it with a new client.
     */
    public static BillingClient billingClient;
    /**
     * Product id to details, filled by the product-details query. Entries are only ever added or
     * overwritten, never removed, so ids loaded by an earlier activity stay available to later
     * ones.
     */
    public static HashMap<String, ProductDetails> productDetailsMap = new HashMap<>();

    /**
     * Tag used by the purchase-handling log lines.
     */
    private String logTag = "LudoRun";

    /**
     * Dispatches each purchase by its state. Purchased items are acknowledged or consumed and then
     * granted, or, if already acknowledged, granted directly. Pending items raise a dialog. Items
     * in the unspecified state go to onAdsPurchased. The same method serves both new purchases and
     * the startup replay of owned purchases.
     */
    private void handlePurchases(Activity activity, List<Purchase> purchases) {

        for (Purchase purchase : purchases) {
            Log.d(logTag, "onPurchasesUpdated - purchase : " + purchase);

            // Any state other than the three handled below falls through the switch and does
            // nothing.
            switch (purchase.getPurchaseState()) {

                case Purchase.PurchaseState.PURCHASED:

                    // An unacknowledged purchase is new. Ids outside the nine listed cases match
                    // no branch and are silently skipped.
                    if (!purchase.isAcknowledged()) {
                        for (String pdid : purchase.getProducts()) {
                            switch (pdid) {

                                // Remove-ads products are one-time entitlements, so they are
                                // acknowledged rather than consumed, and they are granted only
                                // once the acknowledgement succeeds.
                                case "remove_ads_coffee":
                                case "remove_ads_meal":
                                case "remove_ads_pizza":
                                case "remove_ads_generous":
                                case "remove_ads_play_pass":

                                    AcknowledgePurchaseParams aOP =
                                            AcknowledgePurchaseParams
                                                    .newBuilder()
                                                    .setPurchaseToken(
                                                            purchase.getPurchaseToken())
                                                    .build();

                                    AcknowledgePurchaseResponseListener aOPListener =
                                            billingResult -> {

                                                // Response code 0 is the billing library's OK; on
                                                // any failure the grant is skipped and the purchase
                                                // stays unacknowledged.
                                                if (billingResult.getResponseCode() == 0) {

                                                    onPurchaseGranted(pdid);

                                                    Log.d(
                                                            logTag,
                                                            "onAcknowledgePurchaseResponse:" +
                                                                    " Setting purchase successfull....." +
                                                                    " unlocking all the stickers..");
                                                }
                                            };

                                    billingClient.acknowledgePurchase(aOP, aOPListener);
                                    break;

                                // Support products are consumed so that the same product id can be
                                // bought again.
                                case "support_coffee":
                                case "support_meal":
                                case "support_pizza":
                                case "support_generous":

                                    ConsumeParams consumeParams =
                                            ConsumeParams
                                                    .newBuilder()
                                                    .setPurchaseToken(
                                                            purchase.getPurchaseToken())
                                                    .build();

                                    ConsumeResponseListener consumeResponseListener =
                                            (billingResult, outToken) -> {

                                                if (billingResult.getResponseCode() == 0) {

                                                    for (String productId : purchase.getProducts()) {
                                                    }
                                                }
                                            };

                                    // Unlike the remove-ads branch, the grant here happens right
                                    // away, before the consume call is made and whatever its
                                    // result.
                                    onPurchaseGranted(pdid);

                                    billingClient.consumeAsync(consumeParams, consumeResponseListener);
                                    break;

                            }
                        }

                    } else {

                        // Already-acknowledged purchases, such as those returned by
                        // queryPurchasesAsync at every startup, are granted again on each run.
                        // This is what restores remove-ads after a reinstall or a fresh launch.
                        for (String sku : purchase.getProducts()) {
                            onPurchaseGranted(sku);
                        }

                        Log.d(
                                logTag,
                                "checkPurchases :" +
                                        " Setting purchase successfull..... unlocking all the stickers..");
                    }
                    break;

                // A pending payment has not completed. The dialog asks the user whether to go
                // ahead.
                case Purchase.PurchaseState.PENDING:

                    AlertDialog alertDialog =
                            new AlertDialog.Builder(activity).create();

                    alertDialog.setTitle("Purchase Pending...");

                    alertDialog.setMessage(
                            "Dear User, you have an purchase pending on your account. " +
                                    "Do you want to go ahead with the purchase ?");

                    alertDialog.setButton(
                            AlertDialog.BUTTON_POSITIVE,
                            "YES",
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {

                                    for (String pdid : purchase.getProducts()) {
                                        // Each "YES" starts a new billing flow through buyProduct;
                                        // this shows a toast instead if the product's details have
                                        // not loaded.
                                        buyProduct(pdid);
                                    }
                                }
                            });

                    alertDialog.setButton(
                            AlertDialog.BUTTON_NEGATIVE,
                            "NO",
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            });

                    alertDialog.show();
                    break;

                // Only the remove-ads ids reach onAdsPurchased here; the support ids are matched
                // but deliberately do nothing.
                case Purchase.PurchaseState.UNSPECIFIED_STATE:

                    if (purchase.getProducts().size() > 0) {

                        for (String pdid : purchase.getProducts()) {

                            switch (pdid) {

                                case "remove_ads_coffee":
                                case "remove_ads_meal":
                                case "remove_ads_pizza":
                                case "remove_ads_generous":
                                case "remove_ads_play_pass":
                                    onAdsPurchased(pdid);
                                    break;

                                case "support_coffee":
                                case "support_meal":
                                case "support_pizza":
                                case "support_generous":
                                    break;

                            }
                        }
                    }
                    break;
            }
        }
    }

    /**
     * Called once per product id when a purchase is granted, including the replay of owned
     * purchases at startup. It can therefore run several times for the same id.
     */
    protected abstract void onPurchaseGranted(String productId);
    /**
     * Receives the shared static map, not a copy, after each successful details query.
     */
    protected abstract void onProductDetailsLoaded(HashMap<String, ProductDetails> detailsMap);
    /**
     * Called from handlePurchases for remove-ads ids whose purchase state is UNSPECIFIED_STATE.
     */
    public abstract void onAdsPurchased(String productId);

    /**
     * Builds the client and connects. Product details and owned purchases are requested only after
     * setup reports OK, so productDetailsMap stays empty when setup fails.
     */
    public void startBillingConnection() {

        billingClient =
                BillingClient
                        .newBuilder(this)
                        .enablePendingPurchases()
                        .setListener(
                                new PurchasesUpdatedListener() {

                                    @Override
                                    public void onPurchasesUpdated(
                                            BillingResult billingResult,
                                            List<Purchase> purchases
                                    ) {

                                        Log.d(
                                                logTag,
                                                "onPurchasesUpdated: " +
                                                        billingResult.getResponseCode());

                                        Log.d(
                                                logTag,
                                                "onPurchasesUpdated: " +
                                                        billingResult.getDebugMessage());

                                        // The update listener can deliver a null list, for example
                                        // when the user cancels, so only non-null lists are
                                        // handled.
                                        if (purchases != null) {
                                            handlePurchases(BillingActivity.this, purchases);
                                        }
                                    }
                                })
                        .build();

        // Setup is asynchronous. Nothing in this class can use the client before
        // onBillingSetupFinished runs.
        billingClient.startConnection(
                new BillingClientStateListener() {

                    @Override
                    public void onBillingServiceDisconnected() {
                        Log.d("BillingDisconnect", getString(R.string.IAP_BILLING_FAILED));
                    }

                    @Override
                    public void onBillingSetupFinished(BillingResult billingResult) {

                        // Code 0 means OK; both queries below run only on a successful setup.
                        if (billingResult.getResponseCode() == 0) {

                            // All nine product ids, five remove-ads and four support, are queried
                            // as "inapp" one-time products. An id missing from this list never
                            // enters productDetailsMap, so buyProduct would reject it.
                            QueryProductDetailsParams queryProduct =
                                    QueryProductDetailsParams.newBuilder()
                                            .setProductList(
                                                    Arrays.asList(

                                                            QueryProductDetailsParams.Product.newBuilder()
                                                                    .setProductId("remove_ads_play_pass")
                                                                    .setProductType("inapp")
                                                                    .build(),

                                                            QueryProductDetailsParams.Product.newBuilder()
                                                                    .setProductId("remove_ads_coffee")
                                                                    .setProductType("inapp")
                                                                    .build(),

                                                            QueryProductDetailsParams.Product.newBuilder()
                                                                    .setProductId("remove_ads_meal")
                                                                    .setProductType("inapp")
                                                                    .build(),

                                                            QueryProductDetailsParams.Product.newBuilder()
                                                                    .setProductId("remove_ads_pizza")
                                                                    .setProductType("inapp")
                                                                    .build(),

                                                            QueryProductDetailsParams.Product.newBuilder()
                                                                    .setProductId("remove_ads_generous")
                                                                    .setProductType("inapp")
                                                                    .build(),

                                                            QueryProductDetailsParams.Product.newBuilder()
                                                                    .setProductId("support_coffee")
                                                                    .setProductType("inapp")
                                                                    .build(),

                                                            QueryProductDetailsParams.Product.newBuilder()
                                                                    .setProductId("support_meal")
                                                                    .setProductType("inapp")
                                                                    .build(),

                                                            QueryProductDetailsParams.Product.newBuilder()
                                                                    .setProductId("support_pizza")
                                                                    .setProductType("inapp")
                                                                    .build(),

                                                            QueryProductDetailsParams.Product.newBuilder()
                                                                    .setProductId("support_generous")
                                                                    .setProductType("inapp")
                                                                    .build()))
                                            .build();

                            // Details come back asynchronously and may arrive before or after the
                            // owned-purchase replay below.
                            billingClient.queryProductDetailsAsync(
                                    queryProduct,
                                    new ProductDetailsResponseListener() {

                                        @Override
                                        public void onProductDetailsResponse(
                                                BillingResult billingResult,
                                                List<ProductDetails> productDetailsList
                                        ) {

                                            if (productDetailsList != null) {

                                                for (ProductDetails pd : productDetailsList) {

                                                    String pdId = pd.getProductId();

                                                    Log.d("iap", "baseresponse " + pdId);

                                                    // Keyed by product id, so re-running the query
                                                    // overwrites earlier entries rather than duplicating
                                                    // them.
                                                    productDetailsMap.put(pdId, pd);
                                                }

                                                // Called only when the list is non-null, even if it
                                                // is empty.
                                                onProductDetailsLoaded(productDetailsMap);
                                            }
                                        }
                                    });

                            // Replays every one-time purchase the account already owns through the
                            // same path as new purchases, so entitlements are restored on each
                            // connection.
                            billingClient.queryPurchasesAsync(
                                    QueryPurchasesParams.newBuilder().setProductType("inapp").build(),
                                    new PurchasesResponseListener() {

                                        @Override
                                        public void onQueryPurchasesResponse(
                                                BillingResult billingResult1,
                                                List<Purchase> purchases
                                        ) {

                                            if (purchases != null) {

                                                handlePurchases(
                                                        BillingActivity.this,
                                                        purchases);
                                            }
                                        }
                                    });

                        } else {
                            billingResult.getResponseCode();
                        }
                    }
                });
    }

    /**
     * Starts checkout for one product. The result arrives later through the
     * PurchasesUpdatedListener, not as a return value.
     */
    public void buyProduct(String productId) {

        // Details are missing when the query has not finished, setup failed, or the id was never
        // queried.
        if (productDetailsMap.get(productId) != null) {
            BillingFlowParams.ProductDetailsParams productDetailsParams =
                    BillingFlowParams.ProductDetailsParams
                            .newBuilder()
                            .setProductDetails(productDetailsMap.get(productId))
                            .build();

            ArrayList<BillingFlowParams.ProductDetailsParams> productDetailsParamsList =
                    new ArrayList<>(
                            Arrays.asList(productDetailsParams));

            BillingFlowParams billingFlowParams =
                    BillingFlowParams.newBuilder()
                            .setProductDetailsParamsList(productDetailsParamsList)
                            .build();

            // The flow is launched against this activity, so the activity must be in the
            // foreground.
            billingClient.launchBillingFlow(this, billingFlowParams);

        } else {
            // Shown instead of checkout whenever the product's details are unavailable.
            Toast.makeText(this, R.string.billing_unavailable, Toast.LENGTH_LONG).show();
        }
    }
}
