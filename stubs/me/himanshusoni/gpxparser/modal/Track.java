/* Stands in for gpx-parser's Track (not served): a trk with its name, desc, type and segments. */
package me.himanshusoni.gpxparser.modal;

import java.util.ArrayList;

public class Track {
    private String name;
    private String description;
    private String type;
    private final ArrayList<TrackSegment> trackSegments = new ArrayList<>();

    public String getName() { return name; }

    public void setName(String name) { this.name = name; }

    public String getDescription() { return description; }

    public void setDescription(String description) { this.description = description; }

    public String getType() { return type; }

    public void setType(String type) { this.type = type; }

    public ArrayList<TrackSegment> getTrackSegments() { return trackSegments; }
}
