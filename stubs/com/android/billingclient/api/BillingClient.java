/* Stand-in for Google Play Billing, which no registry serves: connects, offers no product and owns no purchase unless a test adds them; a purchase flow ends unpaid (user cancelled). */
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class BillingClient {
    /** Products and owned purchases that only a test's own call adds. */
    public static final List<ProductDetails> testProducts = new ArrayList<>();
    public static final List<Purchase> testPurchases = new ArrayList<>();

    private PurchasesUpdatedListener listener;

    public static Builder newBuilder(Context context) {
        return new Builder();
    }

    public void startConnection(BillingClientStateListener stateListener) {
        stateListener.onBillingSetupFinished(new BillingResult(0, "OK"));
    }

    public void queryProductDetailsAsync(QueryProductDetailsParams params, ProductDetailsResponseListener responseListener) {
        List<ProductDetails> found = new ArrayList<>();
        for (ProductDetails details : testProducts) {
            if (params.productIds.contains(details.getProductId())) found.add(details);
        }
        responseListener.onProductDetailsResponse(new BillingResult(0, "OK"), found);
    }

    public void queryPurchasesAsync(QueryPurchasesParams params, PurchasesResponseListener responseListener) {
        responseListener.onQueryPurchasesResponse(new BillingResult(0, "OK"), new ArrayList<>(testPurchases));
    }

    public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
        BillingResult cancelled = new BillingResult(1, "User cancelled");
        listener.onPurchasesUpdated(cancelled, null);
        return cancelled;
    }

    public void acknowledgePurchase(AcknowledgePurchaseParams params, AcknowledgePurchaseResponseListener responseListener) {
        for (Purchase purchase : testPurchases) {
            if (purchase.getPurchaseToken().equals(params.purchaseToken)) purchase.acknowledged = true;
        }
        responseListener.onAcknowledgePurchaseResponse(new BillingResult(0, "OK"));
    }

    public void consumeAsync(ConsumeParams params, ConsumeResponseListener responseListener) {
        testPurchases.removeIf(purchase -> purchase.getPurchaseToken().equals(params.purchaseToken));
        responseListener.onConsumeResponse(new BillingResult(0, "OK"), params.purchaseToken);
    }

    /** Hands purchases to the app's listener, as the store does after a flow; only tests call it. */
    public void deliverPurchasesForTest(List<Purchase> purchases) {
        listener.onPurchasesUpdated(new BillingResult(0, "OK"), purchases);
    }

    public static class Builder {
        private final BillingClient client = new BillingClient();

        public Builder enablePendingPurchases() {
            return this;
        }

        public Builder setListener(PurchasesUpdatedListener listener) {
            client.listener = listener;
            return this;
        }

        public BillingClient build() {
            return client;
        }
    }
}
