/* Stand-in for Google Play Billing, which no registry serves: connects, offers no product and owns no purchase unless a test adds them; a purchase flow ends unpaid (user cancelled). */
package com.android.billingclient.api;

public interface ConsumeResponseListener {
    void onConsumeResponse(BillingResult billingResult, String purchaseToken);
}
