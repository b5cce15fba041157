package com.dallefen.haiker.creator

import android.content.Context
import com.dallefen.haiker.util.AppPreferences

/** The creator's export helper; no first-commit file calls a member of it yet. */
class CreatorExporter(val context: Context, val appPreferences: AppPreferences)
