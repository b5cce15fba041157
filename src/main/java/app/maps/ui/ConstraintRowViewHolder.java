/*
 * Row holder in ItemAdapter that keeps the adapter and the row binding together for click
 * handlers; the binding's root must be a ConstraintLayout.
 */
package app.maps.ui;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import databinding.RowBinding;

public final class ConstraintRowViewHolder extends RecyclerView.ViewHolder {
    public final ItemAdapter owner;

    public final RowBinding binding;

    public ConstraintRowViewHolder(ItemAdapter owner, RowBinding binding) {
        super((ConstraintLayout) binding.root);
        this.owner = owner;
        this.binding = binding;
    }
}
