/*
 * Second row holder in ItemAdapter built on the linear item binding, keeping the adapter next to
 * it; the binding's root must be a LinearLayout.
 */
package app.maps.ui;


import androidx.recyclerview.widget.RecyclerView;

import databinding.LinearItemBinding;

public final class LinearRowSecondViewHolder extends RecyclerView.ViewHolder {
    public final ItemAdapter owner;

    public final LinearItemBinding binding;

    public LinearRowSecondViewHolder(ItemAdapter owner, LinearItemBinding binding) {
        super(binding.root);
        this.owner = owner;
        this.binding = binding;
    }
}
