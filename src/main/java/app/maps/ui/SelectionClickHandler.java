/*
 * Click listener for a waypoint row that sends the clicked point to the WayPointCopyAdapter
 * listener, wrapped in DuplicatesFound for kind 0 and in TrackPointAction for any other kind.
 */
package app.maps.ui;

import android.view.View;

import com.dallefen.haiker.vm.ListTrackPoint;

public final class SelectionClickHandler implements View.OnClickListener {
    public final int kind;

    public final WayPointCopyAdapter owner;

    public final ListTrackPoint target;

    public SelectionClickHandler(WayPointCopyAdapter wayPointCopyAdapter, ListTrackPoint listTrackPoint, int i) {
        this.kind = i;
        this.owner = wayPointCopyAdapter;
        this.target = listTrackPoint;
    }

    @Override
    public final void onClick(View v) {
        int k = this.kind;
        switch (k) {
            case 0:
                owner.listener.invoke(new DuplicatesFound(target));
                break;
            default:
                owner.listener.invoke(new TrackPointAction(target));
                break;
        }
    }
}
