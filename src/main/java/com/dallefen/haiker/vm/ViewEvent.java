/*
 * Base type for one-off view events, such as copying maps.
 */
package com.dallefen.haiker.vm;

public abstract class ViewEvent {
}
