package com.dallefen.haiker.view;

/**
 * Empty abstract parent with no state, extended by MapSelection.
 */
public abstract class SelectionBase {
    public SelectionBase() {
    }
}
