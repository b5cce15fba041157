package com.dallefen.haiker.view;

/**
 * Holds one MainActivity reference, set at construction and never changed.
 */
public final class MainActivityHolder {
    public final MainActivity activity;

    public MainActivityHolder(MainActivity mainActivity) {
        this.activity = mainActivity;
    }
}
