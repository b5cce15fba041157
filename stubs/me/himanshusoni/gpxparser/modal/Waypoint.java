/* Stands in for gpx-parser's Waypoint (not served): a wpt or trkpt, elevation NaN when absent. */
package me.himanshusoni.gpxparser.modal;

import java.util.Date;

/**
 * Fixed latitude and longitude, with settable time, name, description, symbol and elevation;
 * elevation stays NaN until set.
 */
public class Waypoint {
    private final double latitude;
    private final double longitude;
    private double elevation = Double.NaN;
    private Date time;
    private String name;
    private String desc;
    private String sym;

    public Waypoint(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }

    public double getLatitude() { return latitude; }

    public double getLongitude() { return longitude; }

    public double getElevation() { return elevation; }

    public void setElevation(double elevation) { this.elevation = elevation; }

    public Date getTime() { return time; }

    public void setTime(Date time) { this.time = time; }

    public String getName() { return name; }

    public void setName(String name) { this.name = name; }

    public String getDesc() { return desc; }

    public void setDesc(String desc) { this.desc = desc; }

    public String getSym() { return sym; }

    public void setSym(String sym) { this.sym = sym; }
}
