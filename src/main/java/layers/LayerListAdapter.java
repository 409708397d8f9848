/*
 * Binds each canvas item to a row that shows either the sticker's bitmap or the text item's text,
 * and gives the picked row a focus background. A touch on the handle goes through
 * OnStartDragListener to an item touch helper, whose moves come back through onItemMove.
 * onItemMove reorders the shared Vector in place, so the canvas sees the new order. Subclasses
 * override onLayerSelected to act on a tap.
 */
package layers;

import android.annotation.SuppressLint;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.renlazo.businesscardmaker.EditorElement;
import com.renlazo.businesscardmaker.R;
import com.renlazo.businesscardmaker.StickerItem;
import com.renlazo.businesscardmaker.TextSticker;

import java.util.Collections;
import java.util.Vector;

/**
 * The layers panel over the canvas's own list of items, in drawing order. A row's handle starts a
 * drag; a tap on a row marks it as the picked one and calls onLayerSelected.
 */
public class LayerListAdapter extends RecyclerView.Adapter<LayerListAdapter.LayerHolder> {
    private final Vector<EditorElement> items;
    private final OnStartDragListener dragListener;
    /**
     * Compared by reference; while it is null, no row has the focus background.
     */
    private EditorElement picked;

    public LayerListAdapter(Vector<EditorElement> items, OnStartDragListener dragListener) {
        this.items = items;
        this.dragListener = dragListener;
    }

    protected void onLayerSelected(EditorElement element) {
    }

    /** Moves an item one place at a time, so the list keeps the order of the rows. */
    public void onItemMove(int from, int to) {
        // From 1 to 3 this swaps (1,2) and then (2,3), so the moved item ends at 3 and the items
        // between shift up by one. A single swap of 1 and 3 would put the old item 3 at 1. When
        // from equals to, no swap runs.
        if (from < to) {
            for (int i = from; i < to; i++) Collections.swap(items, i, i + 1);
        } else {
            for (int i = from; i > to; i--) Collections.swap(items, i, i - 1);
        }
        notifyItemMoved(from, to);
    }

    @Override
    public LayerHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new LayerHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.layer_item, parent, false));
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public void onBindViewHolder(final LayerHolder holder, int position) {
        final EditorElement element = items.get(position);
        // Any item that is not a StickerItem must be a TextSticker, or the cast below fails.
        if (element instanceof StickerItem) {
            holder.preview.setImageBitmap(((StickerItem) element).getBitmap());
            // Holders are recycled, so each branch clears what the other sets; otherwise a row
            // would keep the previous row's text or image.
            holder.label.setText("");
        } else {
            holder.preview.setImageDrawable(null);
            holder.label.setText(((TextSticker) element).getText());
        }
        holder.itemView.setBackgroundResource(element == picked ? R.drawable.na_text_bg_focus : R.drawable.na_text_bg);
        // The listeners are set again on every bind because a recycled holder may now show a
        // different item.
        holder.handle.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                // The drag starts as soon as the finger is down on the handle. Returning false
                // lets the event carry on to other handlers.
                if (event.getActionMasked() == MotionEvent.ACTION_DOWN) dragListener.onStartDrag(holder);
                return false;
            }
        });
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                picked = element;
                // Every row is rebound so the row picked before loses its focus background.
                notifyDataSetChanged();
                onLayerSelected(element);
            }
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public static class LayerHolder extends RecyclerView.ViewHolder {
        final ImageView preview;
        final TextView label;
        final View handle;

        LayerHolder(View view) {
            super(view);
            preview = view.findViewById(R.id.layerPreview);
            label = view.findViewById(R.id.layerText);
            handle = view.findViewById(R.id.layerDragHandle);
        }
    }
}
