package com.dallefen.haiker.view

/** The map screen's names for listeners written under other names. */
typealias WaypointDialogListener = CreateWayPointAction
typealias TrackDialogListener = TrackSaveAction
typealias WayPointItemAction = WaypointActionLambda
typealias WaypointAction = WaypointActionLambda
