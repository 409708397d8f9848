/* Stand-in for the consent SDK, which no registry serves: the update succeeds with no form required, and ads may then be requested. */
package com.google.android.ump;

public interface ConsentForm {
    interface OnConsentFormDismissedListener {
        void onConsentFormDismissed(FormError formError);
    }
}
