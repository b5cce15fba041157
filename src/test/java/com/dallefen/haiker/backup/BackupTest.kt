/*
 * Restores a file that is not a backup through BackupViewModel. It checks that an error event
 * comes out and that the map created first is still there.
 */
package com.dallefen.haiker.backup

import android.net.Uri
import android.os.Looper
import com.dallefen.haiker.R
import com.dallefen.haiker.view.ScreenHost
import com.dallefen.haiker.view.ScreenHost.db
import com.dallefen.haiker.vm.BackupEvent
import com.dallefen.haiker.vm.BackupViewModel
import com.dallefen.haiker.vm.ErrorMessage
import java.io.File
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Assert.fail
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class BackupTest {
    private val context = RuntimeEnvironment.getApplication()

    /**
     * Runs the action, then up to 1200 times idles the main looper and sleeps 25 ms (about 30 s in
     * all). It waits until state is false and events holds a different object from before; the
     * identity check skips an event that was already present.
     */
    private fun BackupViewModel.awaitEvent(run: BackupViewModel.() -> Unit): BackupEvent {
        val before = events.value
        run()
        repeat(1200) {
            shadowOf(Looper.getMainLooper()).idle()
            if (state.value == false && events.value !== before) return events.value!!
            Thread.sleep(25)
        }
        fail("No backup event")
        // fail always throws; this throw only lets the function end without returning a value.
        throw AssertionError()
    }

    @Test
    fun anUnreadableFileIsReportedAndLeavesTheMapsAsTheyWere() {
        ScreenHost.newMap("Hike")
        val file = File(context.cacheDir, "notes.zip").apply { writeText("not a backup") }

        val event = GlobalContext.get().get<BackupViewModel>().awaitEvent { loadBackup(context, Uri.fromFile(file)) }

        assertEquals(ErrorMessage(context.getString(R.string.backup_restore_error)), event)
        // The map made before the restore must survive the failed one.
        assertTrue(db { getAllGroups() }.any { it.name == "Hike" })
    }
}
