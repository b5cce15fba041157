/*
 * Row holder in ItemAdapter that keeps the adapter and the linear item binding together; the
 * binding's root must be a LinearLayout.
 */
package app.maps.ui;


import androidx.recyclerview.widget.RecyclerView;

import databinding.LinearItemBinding;

public final class LinearRowViewHolder extends RecyclerView.ViewHolder {
    public final ItemAdapter owner;

    public final LinearItemBinding binding;

    public LinearRowViewHolder(ItemAdapter owner, LinearItemBinding binding) {
        super(binding.root);
        this.owner = owner;
        this.binding = binding;
    }
}
