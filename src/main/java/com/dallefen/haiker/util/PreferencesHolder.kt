package com.dallefen.haiker.util

import com.dallefen.haiker.db.Preferences

/** The app's preference stores together, a Koin single. */
class PreferencesHolder(val preferences: Preferences, val appPreferences: AppPreferences, val cryptoPreferences: CryptoPreferences)
