/*
 * Base type for shop events, such as ShopEventPurchase.
 */
package com.dallefen.haiker.vm;

public abstract class ShopEvent {
}
