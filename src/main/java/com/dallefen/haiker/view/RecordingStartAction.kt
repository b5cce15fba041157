package com.dallefen.haiker.view

import android.content.DialogInterface
import java.io.File

/**
 * The buttons of the map screen's start dialogs. Kind 0 resumes an interrupted recording, 2 drops
 * it (its cache file goes); 1 and 3 close the intro, which is then not shown again.
 */
class RecordingStartAction(val kind: Int, val fragment: MapFragment) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface?, which: Int) {
        when (kind) {
            0 -> MapActionClickListener(16, fragment).onClick(fragment.view)
            2 -> File(fragment.requireContext().cacheDir, "recording.txt").delete()
            else -> fragment.preferences.showcaseIntroCompleted = true
        }
    }
}
