/*
 * Base type for merge-tracks events: confirmation and finished.
 */
package com.dallefen.haiker.vm;

public abstract class MergeTracksEvent {
}
