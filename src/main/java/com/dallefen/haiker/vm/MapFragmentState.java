/*
 * Base type for the map screen's modes: overview, split and GPS create.
 */
package com.dallefen.haiker.vm;

public abstract class MapFragmentState {
}
