/* Stand-in for the consent SDK, which no registry serves: the update succeeds with no form required, and ads may then be requested. */
package com.google.android.ump;

public class FormError {
    public int getErrorCode() {
        return 0;
    }

    public String getMessage() {
        return "";
    }
}
