/*
 * Lets the layer adapter ask its host to start dragging a row.
 */
package layers;

import androidx.recyclerview.widget.RecyclerView;

public interface OnStartDragListener {
    void onStartDrag(RecyclerView.ViewHolder viewHolder);
}
