/*
 * Base type for track-points events, such as TrackPointsSaved.
 */
package com.dallefen.haiker.vm;

public abstract class TrackPointsEvent {
}
