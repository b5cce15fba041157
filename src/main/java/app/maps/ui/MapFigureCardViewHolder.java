/*
 * Row holder in MapFigureAdapter that keeps the adapter and the frame container binding together
 * for click handlers; the binding's root must be a CardView.
 */
package app.maps.ui;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import databinding.FrameContainerBinding;

public final class MapFigureCardViewHolder extends RecyclerView.ViewHolder {
    public final MapFigureAdapter owner;

    public final FrameContainerBinding binding;

    public MapFigureCardViewHolder(MapFigureAdapter owner, FrameContainerBinding frameContainerBinding) {
        super((CardView) frameContainerBinding.root);
        this.owner = owner;
        this.binding = frameContainerBinding;
    }
}
