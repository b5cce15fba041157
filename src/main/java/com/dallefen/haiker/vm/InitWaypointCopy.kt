/*
 * Map dialog event pairing a waypoint with a list of local maps.
 */
package com.dallefen.haiker.vm

import com.dallefen.haiker.model.WayPoint
import com.dallefen.haiker.model.MyMap

data class InitWaypointCopy(val waypoint: WayPoint, val maps: ArrayList<MyMap>) : MapDialogEvent()
