package com.dallefen.haiker.vm

/** The name MyMapsVM knows the stored settings by (lastOpenedMapId). */
typealias AppPreferencesRepository = com.dallefen.haiker.db.Preferences
