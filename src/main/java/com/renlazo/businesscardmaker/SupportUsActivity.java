/*
 * Screen that sells the remove-ads and support products, reusing BillingActivity for the billing
 * work. Once product details load, each price button gets a localized price and a click handler
 * that calls buyProduct. Purchase outcomes are stored through AppPrefs, and updateSupportLayout
 * then shows either the purchase layout or the purchased layout. Every UI change is posted to the
 * UI thread because it is triggered from billing callbacks.
 */
package com.renlazo.businesscardmaker;

import utils.AppPrefs;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.android.billingclient.api.ProductDetails;

import java.util.HashMap;
import java.util.Objects;

public class SupportUsActivity extends BillingActivity {
    /**
     * Must be inflated in onCreate before startBillingConnection, because the billing callbacks
     * read it.
     */
    private databinding.ActivitySupportUsBinding binding;
    private void bindPriceButton(
            TextView button,
            String productId,
            HashMap<String, ProductDetails> detailsMap
    ) {
        ProductDetails details = detailsMap.get(productId);

        // "$$" stands in for the price when details are missing; clicking that button still calls
        // buyProduct, which then only shows a toast. requireNonNull throws if a product has no
        // one-time offer.
        String price = details != null
                ? Objects.requireNonNull(details.getOneTimePurchaseOfferDetails()).getFormattedPrice()
                : "$$";
        Log.d("iap","apply"+productId+" "+price);
        button.setText(price);

        button.setOnClickListener(v -> {
            Log.d("iap","listner"+productId);
            buyProduct(productId);
        });
    }
    /**
     * Exactly one of the two layouts is made visible, chosen from AppPrefs.isAdsRemoved.
     */
    private void updateSupportLayout() {
        runOnUiThread(() -> {
            View visibleView;
            if (AppPrefs.isAdsRemoved(this)) {
                binding.purchaseLayout.setVisibility(View.GONE);
                visibleView = binding.purchasedLayout;
            } else {
                binding.purchasedLayout.setVisibility(View.GONE);
                visibleView = binding.purchaseLayout;
            }
            visibleView.setVisibility(View.VISIBLE);
        });
    }
    /**
     * Binds eight buttons. remove_ads_play_pass is queried by BillingActivity but gets no button
     * here.
     */
    @Override
    protected void onProductDetailsLoaded(HashMap<String, ProductDetails> detailsMap) {

        runOnUiThread(() -> {

            // Remove Ads
            TextView btnRemoveAdsCoffee = binding.removeAdsCoffee;
            TextView btnRemoveAdsMeal = binding.removeAdsMeal;
            TextView btnRemoveAdsPizza = binding.removeAdsPizza;
            TextView btnRemoveAdsGenerous = binding.removeAdsGenerous;

            bindPriceButton(btnRemoveAdsCoffee, "remove_ads_coffee", detailsMap);
            bindPriceButton(btnRemoveAdsMeal, "remove_ads_meal", detailsMap);
            bindPriceButton(btnRemoveAdsPizza, "remove_ads_pizza", detailsMap);
            bindPriceButton(btnRemoveAdsGenerous, "remove_ads_generous", detailsMap);

            // Support
            bindPriceButton(binding.supportCoffee, "support_coffee", detailsMap);
            bindPriceButton(binding.supportMeal, "support_meal", detailsMap);
            bindPriceButton(binding.supportPizza, "support_pizza", detailsMap);
            bindPriceButton(binding.supportGenerous, "support_generous", detailsMap);
            updateSupportLayout();

        });
    }

    @Override
    public void onAdsPurchased(String productId) {
        Boolean isPurchased=false;
        switch (productId) {

            case "remove_ads_coffee":
                AppPrefs.putBoolean(this,"remove_ad_coffee", isPurchased);
                break;

            case "remove_ads_meal":
                AppPrefs.putBoolean(this,"remove_ad_meal", isPurchased);
                break;

            case "remove_ads_pizza":
                AppPrefs.putBoolean(this,"remove_ad_pizza", isPurchased);
                break;

            case "remove_ads_generous":
                AppPrefs.putBoolean(this,"remove_ad_generous", isPurchased);
                break;

        }
        updateSupportLayout();



    }
    @Override
    protected void onPurchaseGranted(String productId) {
        Boolean isPurchased=true;
        switch (productId) {
            // Support purchases
            case "support_coffee":
            case "support_meal":
            case "support_pizza":
            case "support_generous":
                Toast.makeText(this, "Thank you for your support. We deeply appreciate it!", Toast.LENGTH_LONG).show();
                break;

            // Remove Ads purchases
            case "remove_ads_coffee":
                AppPrefs.putBoolean(this,"remove_ad_coffee", isPurchased);
                break;

            case "remove_ads_meal":
                AppPrefs.putBoolean(this,"remove_ad_meal", isPurchased);
                break;

            case "remove_ads_pizza":
                AppPrefs.putBoolean(this,"remove_ad_pizza", isPurchased);
                break;

            case "remove_ads_generous":
                AppPrefs.putBoolean(this,"remove_ad_generous", isPurchased);
                break;
        }
        updateSupportLayout();


    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = databinding.ActivitySupportUsBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());


        // The layout is already set, so the billing callbacks have views to update.
        startBillingConnection();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refreshes the layout in case the stored purchase state changed while the screen was in
        // the background.
        updateSupportLayout();
    }


}
