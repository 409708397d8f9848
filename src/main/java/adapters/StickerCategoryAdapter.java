package adapters;

import android.content.Context;

/** The list of sticker categories; a tap on one calls onCategorySelected with its position. */
public class StickerCategoryAdapter extends StickerListAdapter {
    public StickerCategoryAdapter(Context context, int resource, int[] categories) {
        super(context, resource, categories);
    }

    public void onCategorySelected(int position) {
    }

    @Override
    void onItemClicked(int position) {
        onCategorySelected(position);
    }
}
