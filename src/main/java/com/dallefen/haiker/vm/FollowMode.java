/*
 * Base type for follow modes: off, or the MapStateOption values.
 */
package com.dallefen.haiker.vm;

public abstract class FollowMode {
}
