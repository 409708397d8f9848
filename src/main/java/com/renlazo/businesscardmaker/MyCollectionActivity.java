/*
 * Lists the .json files of the works folder and shows, for each, the PNG of the same name. A tap
 * opens that JSON path in CreateTextActivity. pictureRow is shared with ShowDifferentArt, so both
 * lists use the same picture rows.
 */
package com.renlazo.businesscardmaker;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;

import com.renlazo.businesscardmaker.art_data.Art;

import java.io.File;
import java.util.Arrays;
import java.util.Comparator;

/** The saved works, newest first, each with its picture; a tap opens it in the editor. */
public class MyCollectionActivity extends Activity {
    /** A list row that shows a card's picture. */
    public static ImageView pictureRow(Context context, View convertView) {
        // Every row comes from this method, so a recycled view is an ImageView and is reused;
        // otherwise a new one is made.
        ImageView image = convertView instanceof ImageView ? (ImageView) convertView : new ImageView(context);
        // 180 dp in pixels: on a density-2 screen this is 360 px.
        int height = (int) (180 * context.getResources().getDisplayMetrics().density);
        image.setLayoutParams(new ListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
        image.setScaleType(ImageView.ScaleType.FIT_CENTER);
        return image;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_collection);

        File[] works = Art.getWorksDir(this).listFiles((dir, name) -> name.endsWith(".json"));
        // listFiles gives null when the folder cannot be listed; an empty array lets the empty
        // view show.
        if (works == null) works = new File[0];
        // Saved names carry a zero-padded timestamp from SaveLogoRunnable, so reverse name order
        // is reverse time order.
        Arrays.sort(works, Comparator.comparing(File::getName).reversed());
        // A final copy that the adapter and the click listener can capture.
        final File[] items = works;

        ListView list = findViewById(R.id.myWorkList);
        list.setEmptyView(findViewById(R.id.myWorkEmpty));
        list.setAdapter(new ArrayAdapter<File>(this, 0, items) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                ImageView image = pictureRow(getContext(), convertView);
                String json = items[position].getAbsolutePath();
                // Drops ".json" (5 characters) and loads the PNG beside it, so "Card_x.json" shows
                // "Card_x.png". decodeFile gives null for a missing picture, and the row is then
                // blank.
                image.setImageBitmap(BitmapFactory.decodeFile(json.substring(0, json.length() - 5) + ".png"));
                return image;
            }
        });
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(MyCollectionActivity.this, CreateTextActivity.class);
                intent.putExtra("path_string", items[position].getAbsolutePath());
                intent.putExtra("is path there", true);
                startActivity(intent);
            }
        });
    }
}
