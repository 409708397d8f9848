/*
 * On click, opens the colour picker. A picked colour goes to the activity's textShadowColor and
 * redraws the preview's shadow with the activity's current textShadow radius and no offset. The
 * context must be a CreateTextActivity, or the constructor's cast throws ClassCastException.
 */
package com.renlazo.businesscardmaker;

import android.content.Context;
import android.view.View;
import android.widget.EditText;

import colorpicker.ColorPickerUtils;
import listeners.ColorPickedListener;

/** Opens the colour picker for the text's shadow; the pick goes to the editor and the preview. */
public class ShadowColorPickListener implements View.OnClickListener {
    private final CreateTextActivity activity;
    private final EditText preview;

    public ShadowColorPickListener(Context context, EditText preview) {
        this.activity = (CreateTextActivity) context;
        this.preview = preview;
    }

    @Override
    public void onClick(View view) {
        ColorPickerUtils.openColorPicker(activity, new ColorPickedListener() {
            @Override
            public void onColorPicked(int color) {
                activity.textShadowColor = color;
                preview.setShadowLayer(activity.textShadow, 0, 0, color);
            }
        });
    }
}
