/*
 * Packs many unrelated one-argument callbacks into a single Function1, choosing the behavior by
 * kind and casting target and argument to the types that kind expects, so a mismatch fails with
 * ClassCastException. Most kinds act for their side effect and return Unit. Kinds 4 and 5 return
 * display strings, 13 returns a MatchGroup or null, 14 returns the result of
 * KmlReader.readElement, and 15 returns a Boolean keep flag. The secondary constructor stores a
 * Mutex with kind 16, which falls to the else branch and unlocks that mutex.
 */
package app.dialogs

import android.app.NotificationManager
import android.content.Intent
import android.location.Location
import android.os.RemoteException
import android.util.Log
import android.widget.TextView
import androidx.lifecycle.MutableLiveData
import androidx.recyclerview.widget.RecyclerView
import com.dallefen.haiker.App
import com.dallefen.haiker.dialog.ChangeIconDialog
import com.dallefen.haiker.import_.reader.KmlElementReader
import com.dallefen.haiker.import_.reader.KmlReader
import com.dallefen.haiker.model.MapPoint
import com.dallefen.haiker.util.AnalyticsTracker
import com.dallefen.haiker.util.InAppUpdateManager
import com.dallefen.haiker.util.LocationFound
import com.dallefen.haiker.util.LocationHelper
import com.dallefen.haiker.util.LocationUnavailable
import com.dallefen.haiker.util.LocationResult
import com.dallefen.haiker.util.LocationUpdateService
import com.dallefen.haiker.util.SecurityBreach
import com.dallefen.haiker.util.TaggedDelegate
import com.dallefen.haiker.view.SecurityBreachActivity
import com.google.android.gms.internal.ads.J6_2
import com.google.android.gms.maps.model.RuntimeRemoteException
import databinding.ViewBindingPair
import ipc.ParcelCompat
import locking.LockOwner
import logging.Logger
import mapping.MapPointUtils
import mapsbridge.OnLocationChangeProxy
import androidx.core.os.bundleOf
import com.google.android.play.core.install.InstallState
import androidx.core.view.isVisible
import vtm.VtmLocationLayer
import kotlin.Pair
import kotlin.collections.AbstractCollection
import kotlin.collections.AbstractMap
import kotlin.jvm.internal.Ref
import kotlin.text.MatchGroup
import java.util.regex.Matcher
import java.util.ArrayList

class LambdaDispatcher(
    val target: Any,
    val kind: Int
) : Function1<Any?, Any?> {
    constructor(mutex: kotlinx.coroutines.sync.Mutex, owner: LockOwner) : this(mutex, 16)

    @Suppress("UNCHECKED_CAST")
    override fun invoke(p1: Any?): Any? =
        when (kind) {
            0 -> { val dialog = target as ChangeIconDialog
                val iconPath = p1 as String
                dialog.onIconSelected?.invoke(iconPath)
                dialog.dismiss()
                Unit
            }
            1 -> { val j = target as ViewBindingPair
                // Only an argument of 0 changes visibility, showing the TextView and hiding the
                // list; other values leave both views as they are.
                if ((p1 as Int) == 0) {
                    (j.first as TextView).isVisible = true
                    (j.second as RecyclerView).isVisible = false
                }
                Unit
            }
            2 -> { val k0 = target as TaggedDelegate
                val location = p1 as Location
                try {
                    // Forwards the location to the Maps SDK listener over its binder (transaction 2)
                    val delegate: J6_2 = k0.listener as OnLocationChangeProxy
                    val parcel = delegate.X()
                    ParcelCompat.writeParcelable(parcel, location)
                    delegate.J0(parcel, 2)
                } catch (e: RemoteException) {
                    // A binder failure is rethrown as the unchecked RuntimeRemoteException rather
                    // than swallowed.
                    throw RuntimeRemoteException(e)
                }
                Unit
            }
            3 -> { val layer = target as VtmLocationLayer
                val location = p1 as Location
                layer.setLocationAvailable(true)
                val latitude = location.latitude
                val longitude = location.longitude
                val accuracy = location.accuracy
                Log.i(layer.tag, "VTM location: ($latitude, $longitude)")
                // The accuracy radius is the accuracy divided by groundResolution at this latitude
                // with scale 1.0, so the same accuracy yields a different radius at different
                // latitudes.
                val x = MapPointUtils.longitudeToX(longitude)
                val y = MapPointUtils.latitudeToY(latitude)
                val radius = accuracy / MapPointUtils.groundResolution(latitude, 1.0)
                val renderer = layer.renderer
                val point = renderer.location
                // The renderer's point is changed in place, and update(true) runs only after both
                // position and radius are set.
                point.x = x
                point.y = y
                renderer.radius = radius
                renderer.update(true)
                Unit
            }
            // The identity check keeps a collection that contains itself from recursing into its
            // own toString.
            4 -> if (p1 === target as AbstractCollection<*>) "(this Collection)" else p1.toString()
            5 -> { val map = target as AbstractMap<*, *>
                val entry = p1 as Map.Entry<*, *>
                val builder = StringBuilder()
                val key = entry.key
                // Key and value are each compared with the map by identity, so an entry that
                // refers back to the map prints as, e.g., k=(this Map) instead of recursing.
                val withKey = builder.append(if (key === map) "(this Map)" else key.toString()).append('=')
                val value = entry.value
                withKey.append(if (value !== map) value.toString() else "(this Map)").toString()
            }
            6 -> {
                (target as MutableLiveData<Any?>).value = p1
                Unit
            }
            7 -> { val app = target as App
                val breach = p1 as SecurityBreach
                val tracker = app.analyticsTracker.value as AnalyticsTracker
                tracker.firebaseAnalytics.logEvent(
                    "security_breach",
                    bundleOf(Pair("breach_code", breach.code))
                )
                Logger.warn("App", "Security verification failed at startup")
                val intent = Intent(app, SecurityBreachActivity::class.java)
                intent.putExtra("breach_code", breach.code)
                // New task, clear task and clear top
                intent.addFlags(335577088)
                app.startActivity(intent)
                Unit
            }
            8 -> { val points = target as ArrayList<MapPoint>
                val line = p1 as String
                // Lines that parsePoint turns into null are skipped, so the list holds only parsed
                // points.
                val point = MapPointUtils.parsePoint(line)
                if (point != null) {
                    points.add(point)
                }
                Unit
            }
            9 -> { val helper = target as LocationHelper
                val lastLocation = p1 as LocationResult
                // Any other LocationResult leaves the helper's location unchanged.
                if (lastLocation is LocationFound) {
                    helper.updateLocation(lastLocation.location)
                }
                Unit
            }
            10 -> { val callback = target as Function1<Any?, Any?>
                val location = p1 as Location?
                val tag = LocationHelper.TAG
                // The callback always receives a LocationResult; a null location becomes
                // LocationUnavailable.
                if (location != null) {
                    Logger.info(
                        tag,
                        "Last known location: " + location.latitude + " " + location.longitude + " " + location.latitude
                    )
                    callback.invoke(LocationFound(location))
                } else {
                    Logger.info(tag, "Last location not found")
                    callback.invoke(LocationUnavailable)
                }
                Unit
            }
            11 -> { val manager = target as InAppUpdateManager
                // Only install status 11 calls onUpdateDownloaded; every other state is ignored.
                if ((p1 as InstallState).installStatus() == 11) {
                    manager.onUpdateDownloaded()
                }
                Unit
            }
            12 -> { val service = target as LocationUpdateService
                val location = p1 as Location
                Log.i("LocationUpdateService", "New location: $location")
                val notificationManager = service.getSystemService("notification") as NotificationManager
                // With a fixed ID, each new location replaces the previous notification instead of
                // adding another.
                notificationManager.notify(12345678, service.buildNotification(location))
                Unit
            }
            13 -> { val matcher = target as Matcher
                val groupIndex = p1 as Int
                // A group that took no part in the match has start and end of -1, giving -1 until
                // -1 with first -1, so null is returned.
                val range = matcher.start(groupIndex) until matcher.end(groupIndex)
                if (range.first >= 0) {
                    MatchGroup(matcher.group(groupIndex), range)
                } else {
                    null
                }
            }
            14 -> { val reader = target as KmlElementReader
                KmlReader.readElement(reader.parser)
            }
            15 -> { val skipped = target as Ref.BooleanRef
                // Works as a keep predicate where false removes the element; once the flag is set,
                // later nulls return true and are kept.
                if (!skipped.element && p1 == null) {
                    // Drops only the first null element
                    skipped.element = true
                    false
                } else {
                    true
                }
            }
            else -> { val mutex = target as kotlinx.coroutines.sync.Mutex
                mutex.unlock(null)
                Unit
            }
        }
}
