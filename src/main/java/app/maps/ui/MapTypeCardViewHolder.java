/*
 * Row holder in MapSelectionAdapter that keeps the adapter and the subscription view binding
 * together for click handlers; the binding's root must be a CardView.
 */
package app.maps.ui;

import androidx.recyclerview.widget.RecyclerView;

import databinding.ViewSubscriptionBinding;

public final class MapTypeCardViewHolder extends RecyclerView.ViewHolder {
    public final MapSelectionAdapter owner;

    public final ViewSubscriptionBinding binding;

    public MapTypeCardViewHolder(MapSelectionAdapter owner, ViewSubscriptionBinding binding) {
        super(binding.getCard());
        this.owner = owner;
        this.binding = binding;
    }
}
