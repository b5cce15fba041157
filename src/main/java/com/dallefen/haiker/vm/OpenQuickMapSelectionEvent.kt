/*
 * Map dialog event carrying the local maps to offer for selection.
 */
package com.dallefen.haiker.vm

data class OpenQuickMapSelection(val maps: List<LocalMap>) : MapDialogEvent()
