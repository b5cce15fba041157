/*
 * Stand-in for android-maps-utils' ClusterManager (the served library is built against the real
 * Maps SDK, not the stand-in GoogleMap): keeps the items, groups those within 100 dp of each other
 * at the map's zoom, and has its renderer put the groups on the map on cluster() and whenever the
 * camera comes to rest.
 */
package com.google.maps.android.clustering;

import android.content.Context;
import android.graphics.Point;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.Projection;
import com.google.android.gms.maps.model.LatLng;
import com.google.maps.android.clustering.view.DefaultClusterRenderer;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

public class ClusterManager<T extends ClusterItem> implements GoogleMap.OnCameraIdleListener {
    private static final float DISTANCE = 100f;

    private final GoogleMap map;
    private final float density;
    private final List<T> items = new ArrayList<>();
    private DefaultClusterRenderer<T> renderer;

    public ClusterManager(Context context, GoogleMap map) {
        this.map = map;
        this.density = context.getResources().getDisplayMetrics().density;
        this.renderer = new DefaultClusterRenderer<>(context, map, this);
    }

    public void setRenderer(DefaultClusterRenderer<T> renderer) {
        // Unlike the library, whose setRenderer ends by calling cluster(), this one only clears
        // the old renderer's markers, so the new renderer shows nothing until cluster() is called
        // or the camera next comes to rest.
        this.renderer.onClustersChanged(new LinkedHashSet<>());
        this.renderer = renderer;
    }

    public boolean addItem(T item) {
        return items.add(item);
    }

    public boolean addItems(Collection<T> items) {
        return this.items.addAll(items);
    }

    public boolean removeItem(T item) {
        return items.remove(item);
    }

    public void clearItems() {
        items.clear();
    }

    @Override
    public void onCameraIdle() {
        cluster();
    }

    /** Groups the items anew and renders the groups. */
    public void cluster() {
        // This runs at once on the calling thread, where the library clusters on a background
        // task. Each item also joins the first group whose seed is near it, with no later move to
        // a closer group.
        Projection projection = map.getProjection();
        float half = DISTANCE * density / 2;
        List<T> left = new ArrayList<>(items);
        Set<Cluster<T>> clusters = new LinkedHashSet<>();
        while (!left.isEmpty()) {
            Point centre = projection.toScreenLocation(left.get(0).getPosition());
            List<T> group = new ArrayList<>();
            for (T item : left) {
                Point point = projection.toScreenLocation(item.getPosition());
                if (Math.abs(point.x - centre.x) <= half && Math.abs(point.y - centre.y) <= half) {
                    group.add(item);
                }
            }
            left.removeAll(group);
            clusters.add(new ItemGroup<>(group));
        }
        renderer.onClustersChanged(clusters);
    }

    private static final class ItemGroup<T extends ClusterItem> implements Cluster<T> {
        private final List<T> items;

        ItemGroup(List<T> items) {
            this.items = items;
        }

        @Override
        public LatLng getPosition() {
            // A group here sits at the mean of its items, while the library's default algorithm
            // places a cluster at the position of the item it started from.
            double latitude = 0;
            double longitude = 0;
            for (T item : items) {
                latitude += item.getPosition().latitude;
                longitude += item.getPosition().longitude;
            }
            return new LatLng(latitude / items.size(), longitude / items.size());
        }

        @Override
        public Collection<T> getItems() {
            return items;
        }

        @Override
        public int getSize() {
            return items.size();
        }
    }
}
