/*
 * Stateless singleton event; LongClickHandler sends INSTANCE to drop the waypoint selection.
 */
package app.maps.ui;

public final class ClearSelectionEvent extends GroupsLoaded {
    public static final ClearSelectionEvent INSTANCE = new ClearSelectionEvent();
}
