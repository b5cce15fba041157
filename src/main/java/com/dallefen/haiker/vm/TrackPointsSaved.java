/*
 * Single shared track-points event that signals the points were saved.
 */
package com.dallefen.haiker.vm;

public final class TrackPointsSaved extends TrackPointsEvent {
    public static final TrackPointsSaved INSTANCE = new TrackPointsSaved();
}
