/*
 * Keeps an activity together with its support action bar, read once in the constructor, so the
 * holder holds whatever the activity returned then, including null.
 */
package com.dallefen.haiker.view;

import appcompat.ActionBarCompat;
import appcompat.AppCompatActivityBase;

public final class ActionBarHolder {
    public final ActionBarCompat actionBar;
    public final AppCompatActivityBase activity;

    public ActionBarHolder(AppCompatActivityBase appCompatActivityBase) {
        this.activity = appCompatActivityBase;
        this.actionBar = appCompatActivityBase.getSupportActionBar();
    }
}
