/*
 * Base type for map actions, such as the default action or opening a track.
 */
package com.dallefen.haiker.vm;

public abstract class MapAction {
}
