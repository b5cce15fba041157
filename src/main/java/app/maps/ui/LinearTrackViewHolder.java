/*
 * Row holder in ViewModelInitializer's list that keeps the owner and the row binding together for
 * click handlers; the binding's root must be a LinearLayout.
 */
package app.maps.ui;

import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import databinding.RowBinding;

public final class LinearTrackViewHolder extends RecyclerView.ViewHolder {
    public final ViewModelInitializer owner;

    public final RowBinding binding;

    public LinearTrackViewHolder(ViewModelInitializer viewModelInitializer, RowBinding rowBinding) {
        super((LinearLayout) rowBinding.root);
        this.owner = viewModelInitializer;
        this.binding = rowBinding;
    }
}
