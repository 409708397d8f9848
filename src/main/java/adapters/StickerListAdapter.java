/*
 * Turns an array of drawable resource ids into list rows. getView makes or reuses an ImageView for
 * a position and wires its click to onItemClicked, which by default calls onStickerSelected. A
 * subclass overrides one of these hooks, as StickerCategoryAdapter sends clicks to
 * onCategorySelected.
 */
package adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;

/** A list of drawables; a tap on one calls onStickerSelected with its position. */
public class StickerListAdapter extends BaseAdapter {
    private final Context context;
    private final int[] items;

    public StickerListAdapter(Context context, int resource, int[] items) {
        this.context = context;
        this.items = items;
    }

    public void onStickerSelected(int position) {
    }

    @Override
    public int getCount() {
        return items.length;
    }

    @Override
    public Object getItem(int position) {
        return items[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // A recycled row is reused only when it is an ImageView, since every row built here is
        // one.
        ImageView image = convertView instanceof ImageView ? (ImageView) convertView : new ImageView(context);
        // Rows are 96 dp high. At density 2 that is 192 px, with 24 px of padding (size / 8) on
        // each side.
        int size = (int) (96 * context.getResources().getDisplayMetrics().density);
        image.setLayoutParams(new ListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, size));
        image.setScaleType(ImageView.ScaleType.FIT_CENTER);
        image.setPadding(size / 8, size / 8, size / 8, size / 8);
        image.setImageResource(items[position]);
        image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // position is final, so each listener keeps its own row's index; a recycled row
                // gets a new listener on every bind.
                onItemClicked(position);
            }
        });
        return image;
    }

    void onItemClicked(int position) {
        onStickerSelected(position);
    }
}
