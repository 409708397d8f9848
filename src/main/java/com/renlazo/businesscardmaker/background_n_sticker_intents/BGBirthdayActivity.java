/*
 * Shows AppConstants.BACKGROUND_IMAGES in a grid. Picking an unlocked image stores its drawable
 * id, sets style 0 and finishes with RESULT_OK. A locked one only shows a toast, and the screen
 * stays open. The result travels in the static fields, not in a result Intent, so the caller reads
 * them after RESULT_OK.
 */
package com.renlazo.businesscardmaker.background_n_sticker_intents;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.Toast;

import com.renlazo.businesscardmaker.AppConstants;
import com.renlazo.businesscardmaker.R;

import adapters.StickerListAdapter;
import utils.AppUtils;

/** A grid of the background images; the pick is kept in the static fields and returns OK. */
public class BGBirthdayActivity extends Activity {
    public static int selectedBgResId;
    public static int selectedBgStyle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bg_birthday);
        GridView grid = findViewById(R.id.bgGrid);
        grid.setAdapter(new StickerListAdapter(this, 0, AppConstants.BACKGROUND_IMAGES) {
            @Override
            public void onStickerSelected(int position) {
                int resource = AppConstants.BACKGROUND_IMAGES[position];
                if (AppUtils.isLocked(BGBirthdayActivity.this, resource)) {
                    Toast.makeText(BGBirthdayActivity.this, R.string.background_locked, Toast.LENGTH_SHORT).show();
                    return;
                }
                selectedBgResId = resource;
                // 0 fills the poster with the image, since BackgroundClass tiles only for style 1.
                selectedBgStyle = 0;
                setResult(RESULT_OK);
                finish();
            }
        });
    }
}
