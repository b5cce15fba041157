/* Stands in for gpx-parser's TrackSegment (not served): a trkseg's points. */
package me.himanshusoni.gpxparser.modal;

import java.util.ArrayList;

public class TrackSegment {
    private final ArrayList<Waypoint> waypoints = new ArrayList<>();

    public ArrayList<Waypoint> getWaypoints() { return waypoints; }
}
