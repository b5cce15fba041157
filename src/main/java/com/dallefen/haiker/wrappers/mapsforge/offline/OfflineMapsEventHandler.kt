package com.dallefen.haiker.wrappers.mapsforge.offline

/** The offline-maps screen's handler of observed values (ObserverFunctionAdapter's last kind). */
typealias OfflineMapsEventHandler = (Any?) -> Unit
