package com.dallefen.haiker.util

import android.content.Context

/** Registered for the map screen; no first-commit file calls a member of it yet. */
class GpsDataLookup(val context: Context, val appPreferences: AppPreferences)
