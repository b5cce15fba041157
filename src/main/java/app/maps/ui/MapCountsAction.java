/*
 * Deferred action for a map row in MapCountAdapter: kind 0 asks for deletion, 1 for renaming, 2
 * for deleting duplicates, and any other value for export. Each sends the row's map to the
 * adapter's listener and returns Unit.
 */
package app.maps.ui;

import com.dallefen.haiker.db.MapWithCounts;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class MapCountsAction implements Function0 {
    /**
     * Values above 2 all take the export branch.
     */
    public final int kind;
    public final MapCountAdapter owner;

    public final MapWithCounts counts;

    public MapCountsAction(MapCountAdapter owner, MapWithCounts counts, int i) {
        this.kind = i;
        this.owner = owner;
        this.counts = counts;
    }

    @Override
    public final Object invoke() {
        int k = this.kind;
        switch (k) {
            case 0:
                owner.listener.invoke(new DeleteMapEvent(counts.getMyMap()));
                return Unit.INSTANCE;
            case 1:
                owner.listener.invoke(new RenameMapEvent(counts.getMyMap()));
                return Unit.INSTANCE;
            case 2:
                owner.listener.invoke(new DeleteDuplicatesEvent(counts.getMyMap()));
                return Unit.INSTANCE;
            default:
                owner.listener.invoke(new ExportMapEvent(counts.getMyMap()));
                return Unit.INSTANCE;
        }
    }
}
