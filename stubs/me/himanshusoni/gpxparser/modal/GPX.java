/* Stands in for gpx-parser's GPX (not served): a document's waypoints and tracks, in file order. */
package me.himanshusoni.gpxparser.modal;

import java.util.ArrayList;

public class GPX {
    private final ArrayList<Waypoint> waypoints = new ArrayList<>();
    private final ArrayList<Track> tracks = new ArrayList<>();

    public ArrayList<Waypoint> getWaypoints() { return waypoints; }

    public ArrayList<Track> getTracks() { return tracks; }
}
