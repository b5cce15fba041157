/*
 * Card row in the waypoint copy list that toggles its point in the adapter's shared selectedItems
 * list and shows the result as the card's selected state. After every toggle the whole adapter is
 * redrawn, and the listener receives the selection together with a flag that is true when every
 * item is selected.
 */
package app.maps.ui;

import androidx.recyclerview.widget.RecyclerView;

import com.dallefen.haiker.vm.ListTrackPoint;

import databinding.InfoPanelBinding;

public final class MapCardSelectionViewHolder extends RecyclerView.ViewHolder {
    public final WayPointCopyAdapter owner;

    public final InfoPanelBinding binding;

    public MapCardSelectionViewHolder(WayPointCopyAdapter wayPointCopyAdapter, InfoPanelBinding binding) {
        super(binding.card);
        this.owner = wayPointCopyAdapter;
        this.binding = binding;
    }

    public final void toggleSelection(ListTrackPoint trackPoint) {
        final WayPointCopyAdapter wayPointCopyAdapter = owner;
        final InfoPanelBinding v = binding;
        // In multi-selection a tap adds or removes only this point; in single selection the list
        // is cleared first, so at most one point stays selected, and tapping the selected point
        // leaves none.
        if (wayPointCopyAdapter.multiSelection) {
            if (wayPointCopyAdapter.selectedItems.contains(trackPoint)) {
                v.card.setSelected(false);
                wayPointCopyAdapter.selectedItems.remove(trackPoint);
            } else {
                wayPointCopyAdapter.selectedItems.add(trackPoint);
                v.card.setSelected(true);
            }
        } else {
            if (wayPointCopyAdapter.selectedItems.contains(trackPoint)) {
                wayPointCopyAdapter.selectedItems.clear();
                v.card.setSelected(false);
            } else {
                wayPointCopyAdapter.selectedItems.clear();
                wayPointCopyAdapter.selectedItems.add(trackPoint);
                v.card.setSelected(true);
            }
        }
        // A full redraw lets other cards drop their highlight after clear() removes their points.
        wayPointCopyAdapter.notifyDataSetChanged();
        // For example, 3 selected out of 3 items sets the flag to true.
        wayPointCopyAdapter.listener.invoke(new WayPointCopyRequest(wayPointCopyAdapter.selectedItems, wayPointCopyAdapter.selectedItems.size() == wayPointCopyAdapter.items.size()));
    }
}
