/*
 * Keeps an activity together with its support action bar, read once in the constructor, so the
 * holder holds whatever the activity returned then, including null.
 */
package com.dallefen.haiker.view;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

public final class ActionBarHolder {
    public final ActionBar actionBar;
    public final AppCompatActivity activity;

    public ActionBarHolder(AppCompatActivity appCompatActivityBase) {
        this.activity = appCompatActivityBase;
        this.actionBar = appCompatActivityBase.getSupportActionBar();
    }
}
