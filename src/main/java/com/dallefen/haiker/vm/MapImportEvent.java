/*
 * Base type for map-import events: errors and high-count warnings.
 */
package com.dallefen.haiker.vm;

public abstract class MapImportEvent {
}
