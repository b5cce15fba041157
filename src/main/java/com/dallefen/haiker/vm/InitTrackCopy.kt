/*
 * Map dialog event pairing a track with a list of local maps.
 */
package com.dallefen.haiker.vm

import com.dallefen.haiker.model.Track
import com.dallefen.haiker.model.MyMap

data class InitTrackCopy(val track: Track, val maps: ArrayList<MyMap>) : MapDialogEvent()
