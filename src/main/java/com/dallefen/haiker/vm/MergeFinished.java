/*
 * Single shared merge-tracks event that signals the merge has finished.
 */
package com.dallefen.haiker.vm;

public final class MergeFinished extends MergeTracksEvent {
    public static final MergeFinished INSTANCE = new MergeFinished();
}
