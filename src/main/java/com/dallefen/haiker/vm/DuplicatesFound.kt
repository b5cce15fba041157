/*
 * Map dialog event carrying a list of TargetDownloadDetails, compared by value.
 */
package com.dallefen.haiker.vm

data class DuplicatesFound(val duplicates: List<TargetDownloadDetails>) : MapDialogEvent()
