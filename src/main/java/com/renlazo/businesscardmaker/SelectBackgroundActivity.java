/*
 * Shows the activity_select_background layout inside a TabActivity and sets nothing up beyond
 * that.
 */
package com.renlazo.businesscardmaker;

import android.app.TabActivity;
import android.os.Bundle;

public class SelectBackgroundActivity extends TabActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_select_background);
    }
}
