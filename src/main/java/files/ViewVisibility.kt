package files

import java.io.File

/** File helpers of the screens. */
object ViewVisibility {
    /** Deletes [file], a folder with everything in it. */
    fun delete(file: File) = file.deleteRecursively()
}
