/*
 * Base type for follow states: off, or on with a moveMap flag.
 */
package com.dallefen.haiker.vm;

public abstract class FollowState {
}
