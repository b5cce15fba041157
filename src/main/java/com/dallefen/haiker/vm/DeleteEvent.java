/*
 * Single shared map dialog event for delete, compared with INSTANCE.
 */
package com.dallefen.haiker.vm;

public final class DeleteEvent extends MapDialogEvent {
    public static final DeleteEvent INSTANCE = new DeleteEvent();
}
