/*
 * Stands in for the Crashlytics crash controller (Crashlytics is not served): e is its background
 * worker, and fatalEvents keeps each uncaught exception handed to it.
 */
package com.google.firebase.crashlytics.internal.common;

import java.util.ArrayList;
import java.util.List;

public class a_2 {
    public final BackgroundWorker e = new BackgroundWorker();
    public final List<Throwable> fatalEvents = new ArrayList<>();
}
