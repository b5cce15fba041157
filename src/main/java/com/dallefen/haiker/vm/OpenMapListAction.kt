package com.dallefen.haiker.vm

import com.dallefen.haiker.model.MyMap

/** Asks the activity to open the figure list of [map]. */
data class OpenMapListAction(val map: MyMap)
