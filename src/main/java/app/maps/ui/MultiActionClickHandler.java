/*
 * Click listener whose kind selects one of nine actions across map lists, figure lists, search
 * results, settings rows and transient bars. target and data are cast per branch; in cases 2, 3
 * and 6 target is the clicked item and data its adapter or view, the reverse of cases 0, 1 and 5,
 * so constructing with the wrong order throws ClassCastException.
 */
package app.maps.ui;

import android.view.View;

import com.google.android.material.snackbar.Snackbar;

import com.dallefen.haiker.db.model.RecentSearch;
import com.dallefen.haiker.model.AppFigureType;
import com.dallefen.haiker.model.MapPoint;
import com.dallefen.haiker.model.MyMap;
import com.dallefen.haiker.model.Track;
import com.dallefen.haiker.model.WayPoint;
import com.dallefen.haiker.search.FigureSelection;
import com.dallefen.haiker.search.PlaceSelection;
import com.dallefen.haiker.search.RecentSearchListener;
import com.dallefen.haiker.search.SearchResult;
import com.dallefen.haiker.search.SearchResultAdapter;
import com.dallefen.haiker.settings.BooleanSetting;
import com.dallefen.haiker.settings.SettingsAdapter;
import com.dallefen.haiker.view.MapFragmentObserver;
import com.dallefen.haiker.vm.ListMapFigure;
import com.dallefen.haiker.vm.ListTrackPoint;
import com.dallefen.haiker.util.ShareDialogs;

import kotlin.NoWhenBranchMatchedException;


public final class MultiActionClickHandler implements View.OnClickListener {
    /**
     * Values above 7 all take the default branch, which passes a Track to a MapFragmentObserver.
     */
    public final int kind;
    public final Object target;

    public final Object data;

    public MultiActionClickHandler(int i, Object target, Object data) {
        this.kind = i;
        this.target = target;
        this.data = data;
    }

    @Override
    public final void onClick(View v) {
        int k = this.kind;
        switch (k) {
            case 0:
                ViewModelInitializer initializer = (ViewModelInitializer) target;
                MyMap mMap = (com.dallefen.haiker.model.MyMap) data;
                initializer.onMapClick.invoke(mMap);
                break;
            case 1:
                ((MapCardSelectionViewHolder) target).toggleSelection((ListTrackPoint) data);
                break;
            case 2:
                ListMapFigure clickedItem = (ListMapFigure) target;
                MapFigureAdapter adapter = (MapFigureAdapter) data;
                // Visibility is flipped before the event is sent, so listeners see the new state.
                clickedItem.getMapFigure().setVisible(!clickedItem.getMapFigure().isVisible());
                adapter.onItemClick.invoke(new ViewFigureEvent(clickedItem.getMapFigure()));
                break;
            case 3:
                ListMapFigure mapFigure = ((ListMapFigure) target);
                FigureHolder parentView = (FigureHolder) data;
                // Only waypoints and tracks are handled; other figure types are ignored.
                if (mapFigure.getMapFigure() instanceof WayPoint) {
                    ShareDialogs.shareWayPoint(parentView.itemView.getContext(), (WayPoint) mapFigure.getMapFigure());
                } else if (mapFigure.getMapFigure() instanceof Track) {
                    ShareDialogs.shareTrack(parentView.itemView.getContext(), (Track) mapFigure.getMapFigure());
                }
                break;
            case 4:
                Snackbar transientBar = (Snackbar) target;
                View.OnClickListener settingsOnClickListener = (View.OnClickListener) data;
                // The wrapped settings action runs first, and then the bar is dismissed.
                settingsOnClickListener.onClick(v);
                transientBar.dismiss();
                break;
            case 5:
                SearchResultAdapter searchAdapter = ((SearchResultAdapter) target);
                SearchResult searchResult = (SearchResult) data;
                searchAdapter.onResultClick.invoke(searchResult);
                break;
            case 6:
                RecentSearch recentSearch = ((RecentSearch) target);
                RecentSearchListener itemClickListener = ((SearchResultAdapter) data).recentListener;
                RecentSearch.Type type = recentSearch.getType();
                switch (type) {
                    case PLACE:
                    case COORDINATE:
                        // PLACE and COORDINATE entries need both coordinates, and missing either
                        // one drops the click silently; a null description is sent as an empty
                        // string.
                        Double latitude = recentSearch.getLatitude();
                        Double longitude = recentSearch.getLongitude();
                        if (latitude != null && longitude != null) {
                            String description = recentSearch.getDescription();
                            itemClickListener.invoke(new PlaceSelection(new MapPoint(latitude.doubleValue(), longitude.doubleValue(), Double.NaN, null, null), recentSearch.getName(), description == null ? "" : description));
                            break;
                        }
                        break;
                    case FIGURE:
                        // A FIGURE entry is sent only when both its id and its type are present.
                        String id = recentSearch.getFigureId();
                        if (id != null) {
                            AppFigureType figureType = recentSearch.getFigureType();
                            if (figureType != null) {
                                itemClickListener.invoke(new FigureSelection(id, figureType));
                            }
                        }
                        break;
                    default:
                        // Any type other than the three handled ones throws
                        // NoWhenBranchMatchedException.
                        throw new NoWhenBranchMatchedException();
                }
                break;
            case 7:
                SettingsAdapter.BooleanViewHolder.Companion.onClick((SettingsAdapter.BooleanViewHolder) target, (BooleanSetting) data);
                break;
            default:
                ((MapFragmentObserver) target).invoke((Track) data);
                break;
        }
    }
}
