/*
 * Map dialog event carrying the local maps to offer for selection.
 */
package com.dallefen.haiker.vm

import com.dallefen.haiker.model.MyMap

data class OpenQuickMapSelection(val maps: List<MyMap>) : MapDialogEvent()
