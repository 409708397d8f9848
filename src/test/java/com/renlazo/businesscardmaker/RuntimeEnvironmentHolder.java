/*
 * Gives test code the application Robolectric created for the current test.
 */
package com.renlazo.businesscardmaker;

import android.app.Application;

import org.robolectric.RuntimeEnvironment;

final class RuntimeEnvironmentHolder {
    static Application app() {
        return RuntimeEnvironment.getApplication();
    }
}
