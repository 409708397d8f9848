/*
 * Allows vertical drags and no swipes. Each onMove step passes the source and target adapter
 * positions to LayerListAdapter.onItemMove, which reorders the items and animates the row, and
 * returning true accepts the move. onSwiped stays empty because the swipe flags are zero.
 */
package layers;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

/** Lets the layer rows be dragged up and down; a drop reorders the canvas items. */
public class LayerTouchCallback extends ItemTouchHelper.Callback {
    private final LayerListAdapter adapter;

    public LayerTouchCallback(LayerListAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        return makeMovementFlags(ItemTouchHelper.UP | ItemTouchHelper.DOWN, 0);
    }

    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder source, RecyclerView.ViewHolder target) {
        adapter.onItemMove(source.getAdapterPosition(), target.getAdapterPosition());
        return true;
    }

    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
    }
}
