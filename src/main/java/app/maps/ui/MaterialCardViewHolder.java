/*
 * Row holder in ItemAdapter that keeps the adapter and the frame container binding together for
 * click handlers; the binding's root must be a MaterialCardView.
 */
package app.maps.ui;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.card.MaterialCardView;

import databinding.FrameContainerBinding;

public final class MaterialCardViewHolder extends RecyclerView.ViewHolder {
    public final ItemAdapter owner;

    public final FrameContainerBinding binding;

    public MaterialCardViewHolder(ItemAdapter itemAdapter, FrameContainerBinding frameContainerBinding) {
        super((MaterialCardView) frameContainerBinding.root);
        this.owner = itemAdapter;
        this.binding = frameContainerBinding;
    }
}
