/*
 * Single shared my-maps event that asks to show a delete error.
 */
package com.dallefen.haiker.vm;

public final class ShowDeleteErrorAction extends MyMapsEvent {
    public static final ShowDeleteErrorAction INSTANCE = new ShowDeleteErrorAction();
}
