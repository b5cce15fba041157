/*
 * Base type for my-maps events, such as ShowDeleteErrorAction.
 */
package com.dallefen.haiker.vm;

public abstract class MyMapsEvent {
}
