package com.dallefen.haiker.util

import android.content.Context

/** The export preferences, a Koin single built with the app's context. */
class ExportPrefs(val context: Context)
