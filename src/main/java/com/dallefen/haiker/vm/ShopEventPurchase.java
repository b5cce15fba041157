/*
 * Single shared shop event that represents a purchase.
 */
package com.dallefen.haiker.vm;

public final class ShopEventPurchase extends ShopEvent {
    public static final ShopEventPurchase INSTANCE = new ShopEventPurchase();
}
