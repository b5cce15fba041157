/*
 * Stands in for GPXParser of me.himanshusoni.gpxparser (gpx-parser), which Maven Central does not
 * serve: reads a GPX document's wpt, trk, trkseg and trkpt elements with the JDK's DOM parser.
 */
package me.himanshusoni.gpxparser;

import java.io.InputStream;
import java.time.Instant;
import java.util.Date;

import javax.xml.parsers.DocumentBuilderFactory;

import me.himanshusoni.gpxparser.modal.GPX;
import me.himanshusoni.gpxparser.modal.Track;
import me.himanshusoni.gpxparser.modal.TrackSegment;
import me.himanshusoni.gpxparser.modal.Waypoint;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class GPXParser {

    public GPX parseGPX(InputStream in) throws Exception {
        DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
        factory.setNamespaceAware(true);
        Element root = factory.newDocumentBuilder().parse(in).getDocumentElement();
        if (!"gpx".equals(root.getLocalName())) {
            throw new IllegalArgumentException("Not a GPX document: " + root.getLocalName());
        }
        GPX gpx = new GPX();
        // This stub reads only the wpt and trk elements below the root and skips rte and metadata,
        // while gpx-parser's own parser also reads routes and metadata into the GPX.
        for (Element wpt : children(root, "wpt")) {
            gpx.getWaypoints().add(readWaypoint(wpt));
        }
        for (Element trk : children(root, "trk")) {
            Track track = new Track();
            track.setName(text(trk, "name"));
            track.setDescription(text(trk, "desc"));
            track.setType(text(trk, "type"));
            for (Element trkseg : children(trk, "trkseg")) {
                TrackSegment segment = new TrackSegment();
                for (Element trkpt : children(trkseg, "trkpt")) {
                    segment.getWaypoints().add(readWaypoint(trkpt));
                }
                track.getTrackSegments().add(segment);
            }
            gpx.getTracks().add(track);
        }
        return gpx;
    }

    private static Waypoint readWaypoint(Element element) {
        Waypoint waypoint = new Waypoint(
                Double.parseDouble(element.getAttribute("lat")), Double.parseDouble(element.getAttribute("lon")));
        String ele = text(element, "ele");
        if (ele != null) waypoint.setElevation(Double.parseDouble(ele.trim()));
        String time = text(element, "time");
        if (time != null) waypoint.setTime(Date.from(Instant.parse(time.trim())));
        waypoint.setName(text(element, "name"));
        waypoint.setDesc(text(element, "desc"));
        waypoint.setSym(text(element, "sym"));
        return waypoint;
    }

    /** The text of the first child element named [name], or null without one. */
    private static String text(Element parent, String name) {
        java.util.List<Element> found = children(parent, name);
        return found.isEmpty() ? null : found.get(0).getTextContent();
    }

    private static java.util.List<Element> children(Element parent, String name) {
        java.util.List<Element> result = new java.util.ArrayList<>();
        NodeList nodes = parent.getChildNodes();
        for (int i = 0; i < nodes.getLength(); i++) {
            Node node = nodes.item(i);
            if (node instanceof Element && name.equals(node.getLocalName())) result.add((Element) node);
        }
        return result;
    }
}
