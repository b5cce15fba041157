/*
 * Declares no members, so implementing it adds no behaviour.
 */
package com.dallefen.haiker.view;

public interface PlaceholderMarker {}
