/*
 * Lists the JSON designs in an assets folder and shows each by the PNG of the same name, or by a
 * placeholder drawable when there is none. A tap opens the design in CreateTextActivity, flagged
 * as coming from assets. The form's entries go along as "user_text" unless "keep_original_text" is
 * set. It reuses MyCollectionActivity's layout and rows.
 */
package com.renlazo.businesscardmaker.custom_art;

import android.app.Activity;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;

import com.renlazo.businesscardmaker.CreateTextActivity;
import com.renlazo.businesscardmaker.MyCollectionActivity;
import com.renlazo.businesscardmaker.R;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * The ready designs under assets/designs (or the set named by "special_art"), each shown by its
 * picture; a tap opens the design in the editor, with "user_text" in place of its texts when
 * given and "keep_original_text" is not.
 */
public class ShowDifferentArt extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_collection);

        String folder = getIntent().getStringExtra("special_art");
        if (folder == null) folder = "designs";
        // keep_original_text takes priority: userText is then null, and no "user_text" is passed
        // on even when one arrived.
        final String[] userText = getIntent().getBooleanExtra("keep_original_text", false)
                ? null : getIntent().getStringArrayExtra("user_text");
        final List<String> designs = new ArrayList<>();
        try {
            // list returns bare names, so the folder is prefixed: "a.json" becomes
            // "designs/a.json", the path the editor and the picture lookup use.
            for (String name : getAssets().list(folder)) {
                if (name.endsWith(".json")) designs.add(folder + "/" + name);
            }
        } catch (IOException e) {
            // The list stays empty, so the empty view shows.
            Log.e("POSTER_MAKER", "ShowDifferentArt: no designs in " + folder, e);
        }

        ListView list = findViewById(R.id.myWorkList);
        list.setEmptyView(findViewById(R.id.myWorkEmpty));
        list.setAdapter(new ArrayAdapter<String>(this, 0, designs) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                ImageView image = MyCollectionActivity.pictureRow(getContext(), convertView);
                String design = designs.get(position);
                // Drops ".json" (5 characters) to find the design's picture; the stream is closed
                // by the try.
                try (InputStream in = getAssets().open(design.substring(0, design.length() - 5) + ".png")) {
                    image.setImageBitmap(BitmapFactory.decodeStream(in));
                } catch (IOException e) {
                    image.setImageResource(R.drawable.design_placeholder);
                }
                return image;
            }
        });
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(ShowDifferentArt.this, CreateTextActivity.class);
                intent.putExtra("path_string", designs.get(position));
                // MyCollectionActivity leaves this out because its paths are files in the works
                // folder; here the path is inside assets.
                intent.putExtra("from_assets", true);
                intent.putExtra("is path there", true);
                if (userText != null) intent.putExtra("user_text", userText);
                startActivity(intent);
            }
        });
    }
}
