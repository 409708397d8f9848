package com.renlazo.businesscardmaker;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.renlazo.businesscardmaker.custom_art.ShowDifferentArt;

/**
 * The card's eight entries, in the order the designs' texts take them: name, job title, e-mail,
 * phone, company, tagline, website and address. Next shows the designs with them.
 */
public class CardEntryFormActivity extends Activity {
    private static final int[] FIELDS = {R.id.entryName, R.id.entryJobTitle, R.id.entryEmail, R.id.entryPhone,
            R.id.entryCompany, R.id.entryTagline, R.id.entryWebsite, R.id.entryAddress};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_card_entry_form);
    }

    public void next(View view) {
        String[] userText = new String[FIELDS.length];
        for (int i = 0; i < FIELDS.length; i++) {
            userText[i] = ((EditText) findViewById(FIELDS[i])).getText().toString().trim();
        }
        Intent intent = new Intent(this, ShowDifferentArt.class);
        intent.putExtra("user_text", userText);
        startActivity(intent);
    }
}
