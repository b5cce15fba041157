package app.di

import android.content.Intent
import com.dallefen.haiker.db.FiguresDao
import com.dallefen.haiker.model.FigureType
import com.dallefen.haiker.model.MapPoint
import com.dallefen.haiker.model.Track
import com.dallefen.haiker.view.ScreenHost
import com.dallefen.haiker.view.TrackPointsActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** The App's own Koin module gives the track points screen its view model. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "h1600dp")
class AppModuleTest {
    @Test
    fun theTrackPointsScreenListsATracksPoints() {
        val dao = GlobalContext.get().get<FiguresDao>()
        val points = listOf(MapPoint(1.0, 2.0), MapPoint(3.0, 4.0), MapPoint(5.0, 6.0))
        runBlocking(Dispatchers.IO) { dao.insertTracks(listOf(Track("t", "t", "", 7, points, FigureType.Track, mapId = 1))) }
        val activity = Robolectric.buildActivity(TrackPointsActivity::class.java, Intent().putExtra("track_id", "t")).setup().get()
        ScreenHost.waitFor { activity.adapter.itemCount == 3 }
    }
}
