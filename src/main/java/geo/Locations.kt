package geo

import android.location.Location
import com.dallefen.haiker.model.MapPoint
import java.util.Date

/** The point of a location fix, with its altitude (NaN when the fix has none) and time. */
fun fromLocation(location: Location): MapPoint = MapPoint(
    location.latitude,
    location.longitude,
    if (location.hasAltitude()) location.altitude else Double.NaN,
    Date(location.time),
)
