/*
 * Base type for map dialog events, such as DeleteEvent.
 */
package com.dallefen.haiker.vm;

public abstract class MapDialogEvent {
}
