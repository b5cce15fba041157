/*
 * One long-click listener serves three lists, and kind chooses which: 0 opens the editor for a
 * custom online map, 1 handles waypoint selection in the copy list, and any other value adds a map
 * figure to the figure adapter's selection and reloads that figure. target is the adapter or view
 * holder and data the clicked item, both cast by kind, so a mismatched pair throws
 * ClassCastException. Every branch returns true, which consumes the long click.
 */
package app.maps.ui;

import android.util.Log;
import android.view.View;

import kotlin.collections.CollectionsKt;

import com.dallefen.haiker.tiles.CustomOnlineMapType;
import com.dallefen.haiker.tiles.MapType;
import com.dallefen.haiker.view.TrackPointsMenuAction;
import com.dallefen.haiker.vm.ListMapFigure;
import com.dallefen.haiker.vm.ListTrackPoint;

import java.util.ArrayList;
import java.util.Iterator;

import kotlin.jvm.functions.Function1;

import sorting.ItemComparator;

public final class LongClickHandler implements View.OnLongClickListener {
    /**
     * Values above 1 all take the map-figure branch.
     */
    public final int kind;
    public final Object target;

    public final Object data;

    public LongClickHandler(int i, Object target, Object data) {
        this.kind = i;
        this.target = target;
        this.data = data;
    }

    @Override
    public final boolean onLongClick(View v) {
        int k = this.kind;
        switch (k) {
            case 0:
                MapSelectionAdapter mapSelectionAdapter = (MapSelectionAdapter) target;
                MapType map = (com.dallefen.haiker.tiles.MapType) data;
                // The cast means kind 0 may only be paired with a CustomOnlineMapType, or
                // ClassCastException is thrown.
                mapSelectionAdapter.listener.invoke(new EditMap((CustomOnlineMapType) map));
                break;
            case 1:
                MapCardSelectionViewHolder mapCardSelectionViewHolder = ((MapCardSelectionViewHolder) target);
                ListTrackPoint data1 = ((ListTrackPoint) this.data);
                final int adapterPosition = mapCardSelectionViewHolder.getBindingAdapterPosition();
                WayPointCopyAdapter wayPointCopyAdapter = mapCardSelectionViewHolder.owner;
                TrackPointsMenuAction clickListener = wayPointCopyAdapter.listener;
                // NoDuplicates is sent on every long click, before the selection is looked at.
                clickListener.invoke(new NoDuplicates());
                ArrayList<ListTrackPoint> selectedItems = wayPointCopyAdapter.selectedItems;
                // With nothing selected, the long click acts like a plain tap and toggles this
                // point.
                if (selectedItems.isEmpty()) {
                    mapCardSelectionViewHolder.toggleSelection(data1);
                } else if (wayPointCopyAdapter.rangeSelection) {
                    // Select every point between the first selected one and the long-clicked one
                    if (selectedItems.size() > 1) {
                        // Sorting with ItemComparator(3) makes CollectionsKt.first return the item
                        // that this comparator orders first.
                        CollectionsKt.sortWith(selectedItems, new ItemComparator(3));
                    }
                    Log.e("Sorted", selectedItems.toString());
                    final int firstSelected = CollectionsKt.first(selectedItems).index;
                    selectedItems.clear();
                    // The range runs between the first selected index and the clicked position in
                    // either direction; for example, 2 and 5 select items 2 to 5, with +1 because
                    // subList excludes its end. Equal positions leave the selection empty and send
                    // no request.
                    if (firstSelected < adapterPosition) {
                        selectedItems.addAll(wayPointCopyAdapter.items.subList(firstSelected, adapterPosition + 1));
                    } else if (firstSelected > adapterPosition) {
                        selectedItems.addAll(wayPointCopyAdapter.items.subList(adapterPosition, firstSelected + 1));
                    } else {
                        // NOP
                        return true;
                    }
                    // The flag is true when the range covers the whole list.
                    clickListener.invoke(new WayPointCopyRequest(selectedItems, selectedItems.size() == wayPointCopyAdapter.items.size()));
                    wayPointCopyAdapter.notifyDataSetChanged();
                } else {
                    // Outside range mode, a long click with a selection present asks the listener
                    // to clear it.
                    clickListener.invoke(ClearSelectionEvent.INSTANCE);
                }
                break;
            default:
                MapFigureAdapter mapFigureAdapter = (MapFigureAdapter) target;
                ListMapFigure figure = (ListMapFigure) data;
                // There is no duplicate check, so a second long click on the same figure adds it
                // again.
                mapFigureAdapter.figures.add(figure);
                Function1 listener = mapFigureAdapter.onItemClick;
                ArrayList<ListMapFigure> figures = mapFigureAdapter.figures;
                // The event carries the underlying map figures of the whole selection, not just
                // the clicked one.
                ArrayList list = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(figures, 10));
                Iterator<ListMapFigure> iterator = figures.iterator();
                while (iterator.hasNext()) {
                    list.add(iterator.next().getMapFigure());
                }
                listener.invoke(new SelectionChangedEvent(list));
                listener.invoke(new ReloadMapFiguresEvent(figure.getMapFigure()));
                break;
        }
        return true;
    }
}
