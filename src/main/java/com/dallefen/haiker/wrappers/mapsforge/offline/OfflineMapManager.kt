package com.dallefen.haiker.wrappers.mapsforge.offline

import androidx.lifecycle.ViewModel

/** The offline maps' view model (KoinDefinitionDispatcher 6); no caller reads a member of it yet. */
class OfflineMapManager : ViewModel()
