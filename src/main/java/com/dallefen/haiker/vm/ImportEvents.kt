package com.dallefen.haiker.vm

/** The picked figures were stored: [importCount] of them. */
data class ImportSuccess(val importCount: Int) : MapImportEvent()

/** The opened file is a backup: asks whether to open the backup screen to restore it. */
object ImportPrompt : MapImportEvent()

/** The import is over: the screen closes, back to its caller or to the maps. */
object ImportFinished : MapImportEvent()
