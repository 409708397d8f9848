package com.renlazo.businesscardmaker.views;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * A font sample: its tag names a font file under assets/, and it shows its text in that font.
 */
public class MyCustomTextView extends TextView {
    public MyCustomTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (getTag() instanceof String) {
            setTypeface(Typeface.createFromAsset(context.getAssets(), (String) getTag()));
        }
    }
}
