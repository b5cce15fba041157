/*
 * Single shared merge-tracks event value for the confirmation step.
 */
package com.dallefen.haiker.vm;

public final class MergeConfirmation extends MergeTracksEvent {
    public static final MergeConfirmation INSTANCE = new MergeConfirmation();
}
