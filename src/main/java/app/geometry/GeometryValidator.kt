/*
 * Validates JTS geometries and keeps the first topology error found. The same class also acts as
 * an adapter whose behaviour depends on what the shared target field holds. On the geometry path,
 * validate resets target to null and dispatches on the geometry type. It then calls the check
 * methods in a fixed order: each check stores a TopologyValidationError in target through
 * setError, and every caller stops at the first hasError. The other interface methods cast target
 * to the object they drive, such as a content provider client, a ContentInfo, a floating action
 * button, a WebView provider factory, a metrics holder or a settings controller. An instance
 * therefore works only for the role its constructor set up, and validate overwrites any object
 * passed in earlier.
 */
package app.geometry

import access.LegacyNodeProvider
import access.ModernNodeProvider
import androidx.core.view.accessibility.AccessibilityNodeInfoCompat
import adlog.Logger
import admedia.MediaHost
import com.google.firebase.analytics.connector.AnalyticsConnector
import android.content.ClipData
import android.content.ContentProviderClient
import android.content.Context
import android.database.Cursor
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.RemoteException
import android.util.Log
import android.view.ContentInfo
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.e_2
import androidx.core.view.OnApplyWindowInsetsListener
import androidx.fragment.app.FragmentActivity
import org.chromium.support_lib_boundary.util.BoundaryInterfaceReflectionUtil
import com.dallefen.haiker.creator.models.TrackDraftListener
import com.dallefen.haiker.model.WayPoint
import com.dallefen.haiker.util.Fa
import com.dallefen.haiker.util.ShowcaseAction
import com.dallefen.haiker.view.NavigationListener
import com.google.android.gms.ads.internal.overlay.b_2
import com.google.android.gms.internal.ads.Pu
import com.google.android.gms.internal.ads.gg
import com.google.android.material.floatingactionbutton.ExtendedFloatingActionButton
import com.google.android.material.navigation.NavigationView
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.crashlytics.internal.common.CloseUtils
import com.google.firebase.crashlytics.internal.common.SettingsTask
import com.google.firebase.crashlytics.internal.common.TaskUtils
import com.google.firebase.crashlytics.internal.analytics.EventBundleListener
import errors.Failures
import fab.FabSize
import fontquery.FontQueryClient
import gestures.ZoomAction
import insets.InsetsState
import items.ItemSource
import java.io.File
import java.io.FileWriter
import java.io.IOException
import java.util.ArrayDeque
import java.util.Collections
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.TimeoutException
import java.util.concurrent.atomic.AtomicInteger
import java.util.concurrent.atomic.AtomicReference
import org.locationtech.jts.algorithm.locate.IndexedPointInAreaLocator
import mapui.MapController
import maps.Disposable
import androidx.appcompat.view.menu.MenuBuilder
import org.chromium.support_lib_boundary.ProfileStoreBoundaryInterface
import org.chromium.support_lib_boundary.StaticsBoundaryInterface
import org.chromium.support_lib_boundary.WebViewProviderBoundaryInterface
import org.chromium.support_lib_boundary.WebViewProviderFactoryBoundaryInterface
import org.json.JSONException
import org.json.JSONObject
import org.koin.core.logger.Level
import org.locationtech.jts.geom.Coordinate
import org.locationtech.jts.geom.CoordinateSequence
import org.locationtech.jts.geom.CoordinateSequenceFilter
import org.locationtech.jts.geom.Geometry
import org.locationtech.jts.geom.GeometryCollection
import org.locationtech.jts.geom.LineString
import org.locationtech.jts.geom.LinearRing
import org.locationtech.jts.geom.MultiPoint
import org.locationtech.jts.geom.MultiPolygon
import org.locationtech.jts.geom.Point
import org.locationtech.jts.geom.Polygon
import org.locationtech.jts.index.strtree.STRtree
import overlay.ItemGestureListener
import overlay.MarkerItem
import overlay.OverlayItem
import com.google.firebase.crashlytics.internal.network.HttpGetRequest
import com.google.firebase.crashlytics.internal.settings.SettingsApiCall
import org.locationtech.jts.operation.valid.PolygonTopologyAccess
import org.locationtech.jts.operation.valid.TopologyValidationError
import stats.Metrics
import com.google.android.gms.tasks.Tasks
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.TaskCompletionSource
import com.google.android.gms.tasks.SuccessContinuation
import zoom.ZoomableView

open class GeometryValidator : CoordinateSequenceFilter, Pu, gg, WebViewFactoryAdapter, EventBundleListener, FabSize,
    FontQueryClient, ItemSource, MenuBuilder.Callback, SuccessContinuation<Any?, Any?>, ItemGestureListener, e_2, OnApplyWindowInsetsListener, ZoomAction,
    TrackDraftListener {

    /**
     * Fixed at construction. The one-argument constructor uses it to choose the initial target,
     * and toString prints the wrapped ContentInfo only for kind 23. The (Context, Uri) and
     * ContentInfo constructors set it to 12 and 23.
     */
    @JvmField
    val kind: Int

    /**
     * Shared state for every role: the validation checks store their TopologyValidationError here,
     * and the adapter methods cast it to the object they operate on. A value of the wrong type
     * shows up as a ClassCastException at that call. Null means no error for hasError, and close,
     * remove, queryProvider and onMenuItemSelected accept it.
     */
    @JvmField
    var target: Any? = null

    /**
     * Leaves target null; the flag argument is not read.
     */
    constructor(kind: Int, flag: Boolean) {
        this.kind = kind
    }

    /**
     * Wraps an object that the adapter methods cast target to, such as a ZoomableView,
     * MapController, FragmentActivity or Metrics.
     */
    constructor(target: Any?, kind: Int) {
        this.kind = kind
        this.target = target
    }

    // The initial target depends on the kind
    constructor(kind: Int) {
        this.kind = kind
        // Kind 7 gets a concurrent map, 17 an accessibility node provider chosen by SDK level, 24
        // an empty AtomicReference and 27 a HashMap. Any other kind, for example 0, gets the
        // HashSet that getIssues expects.
        when (kind) {
            7 -> {
                target = ConcurrentHashMap<Any, Any>()
                AtomicInteger(0)
            }
            // From API 26 onward ModernNodeProvider is used, on older releases LegacyNodeProvider;
            // both receive this instance, whose resolveType, resolveKind and performNodeAction
            // return null or false.
            17 -> target = if (Build.VERSION.SDK_INT >= 26) ModernNodeProvider(this) else LegacyNodeProvider(this)
            24 -> target = AtomicReference<Any?>(null)
            27 -> target = HashMap<Any?, Any?>()
            else -> target = HashSet<Any?>()
        }
    }

    // Content provider kind
    constructor(context: Context, uri: Uri) {
        kind = 12
        // The unstable client is acquired once here and released by close. It is null when no
        // provider matches the URI, a case that queryProvider and close both handle.
        target = context.contentResolver.acquireUnstableContentProviderClient(uri)
    }

    // Content info kind
    constructor(contentInfo: ContentInfo) {
        kind = 23
        target = contentInfo
    }

    /**
     * Walks the coordinates and adds one each time a coordinate differs in 2D from the one just
     * before it, stopping once index distinct points are counted. Only consecutive repeats
     * collapse. For example, (0,0),(0,0),(1,0),(1,1),(0,0) with index 4 counts 1,1,2,3,4 and
     * passes. Fewer than index records error kind 9 at the first coordinate, or with no location
     * for a line without points.
     */
    fun checkDistinctPoints(ringKey: LineString, index: Int) {
        var lastKey: Coordinate? = null
        var count = 0
        var entrySize = 0
        while (entrySize < ringKey.numPoints && count < index) {
            val ci = ringKey.getCoordinateN(entrySize)
            if (lastKey == null || !ci.equals2D(lastKey)) {
                count++
            }
            lastKey = ci
            entrySize++
        }
        if (count < index) setError(
            9,
            if (ringKey.numPoints >= 1) ringKey.getCoordinateN(0) else null
        )
    }

    /**
     * An empty ring is accepted. An open ring records error kind 11 at its first coordinate.
     */
    fun checkRingClosed(ringKey: LinearRing) {
        if (ringKey.isEmpty) return
        if (!ringKey.isClosed()) {
            setError(
                11,
                if (ringKey.numPoints >= 1) ringKey.getCoordinateN(0) else null
            )
        }
    }

    /** Checks that the shell and every hole of [polygon] are closed. */
    fun checkInteriorRings(polygon: Polygon) {
        // The shell is checked first, then the holes in index order. Returning on the first error
        // keeps the location of the earliest open ring.
        checkRingClosed(polygon.getExteriorRing())
        if (hasError()) return
        for (i in 0 until polygon.getNumInteriorRing()) {
            checkRingClosed(polygon.getInteriorRingN(i))
            if (hasError()) return
        }
    }

    /** Checks that every non-empty ring of [polygon] has at least 4 distinct points. */
    fun checkRingPoints(polygon: Polygon) {
        // Empty shells and holes are skipped, so an empty ring produces no point-count error here.
        val shell: LinearRing = polygon.getExteriorRing()
        if (!shell.isEmpty()) {
            this.checkDistinctPoints(shell, 4)
        }
        if (hasError()) return
        for (i in 0 until polygon.getNumInteriorRing()) {
            val hole: LinearRing = polygon.getInteriorRingN(i)
            if (!hole.isEmpty()) {
                this.checkDistinctPoints(hole, 4)
            }
            if (hasError()) return
        }
    }

    /**
     * Overwrites any earlier error, so callers test hasError after each step to keep only the
     * first one. Storing into target also replaces whatever adapter object it held.
     */
    fun setError(errorKind: Int, location: Coordinate?) {
        target = TopologyValidationError(errorKind, location)
    }

    fun resolveType(virtualViewId: Int): AccessibilityNodeInfoCompat? {
        return null
    }

    fun resolveKind(virtualViewId: Int): AccessibilityNodeInfoCompat? {
        return null
    }

    /**
     * Only valid while target holds the HashSet from the one-argument constructor. The result is a
     * read-only live view, so later additions to that set show through it.
     */
    fun getIssues(): Set<*> {
        synchronized(target as HashSet<*>) { return Collections.unmodifiableSet(target as HashSet<*>) }
    }

    /** @return true if the last validation operation performed found an error
     */
    fun hasError(): Boolean {
        // Relies on target being null or a TopologyValidationError, which validate ensures by
        // clearing it before any check runs.
        return (target as TopologyValidationError?) != null
    }

    fun isLoggable(level: Level): Boolean {
        // Expects target to hold a Koin Level threshold. A level is loggable when it is at or
        // after that threshold in the enum's declared order.
        return (target as Level).compareTo(level) <= 0
    }

    /** Tests a [Geometry] for errors, and records the first one found.
     *
     * @param g the Geometry to validate
     * @return true if no error was found in the [Geometry]; false otherwise.
     */
    fun validate(g: Geometry): Boolean {
        var crossing: Coordinate? = null
        // Clears the previous result so that hasError reflects only this geometry.
        target = null
        // Empty geometries of any type are valid and skip every check.
        if (g.isEmpty()) return true
        // Points and multipoints need only finite coordinates.
        if (g is Point) {
            val p: Point = g
            checkFiniteCoordinates(p.coordinates)
            return !hasError()
        }
        if (g is MultiPoint) {
            val mp: MultiPoint = g
            checkFiniteCoordinates(mp.coordinates)
            return !hasError()
        }
        if (g is LinearRing) { // LinearRing extends LineString, check LinearRing first
            val ring: LinearRing = g
            checkFiniteCoordinates(ring.coordinates)
            if (hasError()) return false
            checkRingClosed(ring)
            if (hasError()) return false
            // Each step returns on the first error, so the self-intersection search only sees
            // finite, closed rings with at least 4 distinct points.
            if (!ring.isEmpty()) {
                checkDistinctPoints(ring, 4)
            }
            if (hasError()) return false

            // Node the ring's segments to look for a self-crossing
            crossing = PolygonTopologyAccess.findSelfIntersection(ring)
            if (crossing != null) setError(6, crossing)
            return (target as TopologyValidationError?) == null
        }
        if (g is LineString) {
            val line: LineString = g
            checkFiniteCoordinates(line.coordinates)
            if (hasError()) return false
            // A line needs 2 distinct points. For example, (1,1),(1,1) counts only 1 and records
            // error kind 9.
            checkDistinctPoints(line, 2)
            return !hasError()
        }
        if (g is Polygon) {
            val polygon: Polygon = g
            // Each ring check covers the shell and then every hole, and stops at the first failing
            // ring.
            this.checkRingCoordinates(polygon)
            if (hasError()) return false
            this.checkInteriorRings(polygon)
            if (hasError()) return false
            this.checkRingPoints(polygon)
            if (hasError()) return false

            // The analysis is built only after the ring checks pass. Its invalid code is used
            // directly as the error type, and the same analysis is reused for the connectivity
            // check below.
            val analysis = PolygonTopologyAccess(polygon)
            val errorType = analysis.invalidCode
            // A negative invalid code means the analysis found nothing. A code of 0 or more is
            // stored unchanged as the error kind, together with the analysis location.
            if (errorType >= 0) {
                setError(errorType, analysis.invalidLocation)
            }
            if (hasError()) return false

            // Holes must lie inside the shell
            this.checkHoleInsideShell(polygon)
            if (hasError()) return false

            // Hole nesting runs after containment, so a hole outside the shell is reported as kind
            // 2 before any nesting between holes is looked at.
            this.checkHoleOverlap(polygon)
            if (hasError()) return false

            // Reuses the analysis built above rather than constructing another one.
            this.checkConnectivity(analysis)
            return !hasError()
        }
        if (g is MultiPolygon) {
            val mp: MultiPolygon = g

            // First check the rings of each polygon in the MultiPolygon
            for (polyIndex in 0 until mp.getNumGeometries()) {
                // Each member is cast to Polygon, and its rings pass all three ring checks before
                // the next member is examined.
                val poly: Polygon = mp.getGeometryN(polyIndex) as Polygon

                // Check coordinates are finite
                this.checkRingCoordinates(poly)
                if (hasError()) return false

                // Check rings are closed
                this.checkInteriorRings(poly)
                if (hasError()) return false

                // Check rings have at least 4 distinct points
                this.checkRingPoints(poly)
                if (hasError()) return false
            }

            // Built once for the whole MultiPolygon, after every member has passed its ring
            // checks, and reused for the connectivity check at the end.
            val analysis = PolygonTopologyAccess(mp)
            val errorType = analysis.invalidCode
            if (errorType >= 0) {
                setError(errorType, analysis.invalidLocation)
            }
            if (hasError()) return false

            // Check that interior rings are not outside their shell
            for (polyIndex in 0 until mp.getNumGeometries()) {
                val poly: Polygon = mp.getGeometryN(polyIndex) as Polygon
                this.checkHoleInsideShell(poly)
                if (hasError()) return false
            }

            // Check for nested holes within each polygon
            for (polyIndex in 0 until mp.getNumGeometries()) {
                val poly: Polygon = mp.getGeometryN(polyIndex) as Polygon
                this.checkHoleOverlap(poly)
                if (hasError()) return false
            }

            // Test for shells nested inside another polygon
            if (mp.getNumGeometries() > 1) {
                // Build STRtree index of polygon envelopes
                val index = STRtree()
                for (i in 0 until mp.getNumGeometries()) {
                    // Each envelope is stored with the polygon's position as its item, so query
                    // results are read back as Int positions into mp.
                    index.insert((mp.getGeometryN(i) as Polygon).getEnvelopeInternal(), i)
                }
                var rings: Array<IndexedPointInAreaLocator?>? = null // cache of RingLocators per polygon

                // For each polygon polyN, the candidates are polygons whose envelope covers
                // polyN's envelope. A candidate whose envelope does not cover polyN's cannot
                // contain it and is skipped.
                outer@ for (i in 0 until mp.getNumGeometries()) {
                    val polyN: Polygon = mp.getGeometryN(i) as Polygon
                    val ring: LinearRing = polyN.getExteriorRing()

                    // Query index for polygons whose envelopes intersect this polygon's envelope
                    for (entry in index.query(polyN.getEnvelopeInternal())) {
                        val j = entry as Int
                        val polyO: Polygon = mp.getGeometryN(j) as Polygon
                        // The identity test skips polyN itself, which its own envelope query also
                        // returns.
                        if ((polyN === polyO) || !polyO.getEnvelopeInternal()
                                .covers(polyN.getEnvelopeInternal())
                        ) continue
                        if (rings == null) {
                            // The locator array is allocated only once a candidate pair exists.
                            // Each locator is built at most once per polygon j and reused for
                            // later polyN.
                            rings = arrayOfNulls<IndexedPointInAreaLocator>(mp.getNumGeometries())
                        }
                        var rl: IndexedPointInAreaLocator? = rings[j]
                        if (rl == null) {
                            rl = IndexedPointInAreaLocator(mp.getGeometryN(j))
                            rings[j] = rl
                        }
                        // Find a shell vertex of polyN that lies inside polyO
                        var pt: Coordinate? = ring.getCoordinateN(0)
                        val location = rl.locate(pt)
                        if (location == 2) {
                            pt = null
                        } else if (location != 0) {
                            pt = ring.getCoordinateN(1)
                            val location1 = rl.locate(pt)
                            if (location1 == 2) {
                                pt = null
                            } else if (location1 != 0) {
                                // When neither vertex gives location 2 or 0, the whole shell ring
                                // is tested for nesting inside polyO's shell. A nested shell still
                                // passes if it lies inside one of polyO's holes, with the hole's
                                // envelope checked first.
                                val shellO: LinearRing = polyO.getExteriorRing()
                                if (!shellO.isEmpty() && PolygonTopologyAccess.isRingNested(ring, shellO)) {
                                    var insideHole = false
                                    for (k in 0 until polyO.getNumInteriorRing()) {
                                        val holeO: LinearRing = polyO.getInteriorRingN(k)
                                        if (holeO.getEnvelopeInternal().covers(ring.getEnvelopeInternal())
                                            && PolygonTopologyAccess.isRingNested(ring, holeO)
                                        ) {
                                            insideHole = true
                                            break
                                        }
                                    }
                                    pt = if (insideHole) null else ring.getCoordinateN(0)
                                } else {
                                    pt = null
                                }
                            }
                        }
                        // The first nested shell found records error kind 7, and the labeled break
                        // ends both loops.
                        if (pt != null) {
                            setError(7, pt)
                            break@outer
                        }
                    }
                }
            }
            if (hasError()) return false

            this.checkConnectivity(analysis)
            return !hasError()
        }
        // Members are validated recursively in order, and each call resets target. A failure
        // leaves the failing member's error, and an all-valid collection leaves target null.
        if (g is GeometryCollection) {
            val gc: GeometryCollection = g
            val numGeom = gc.getNumGeometries()
            for (i in 0 until numGeom) {
                val geom: Geometry = gc.getGeometryN(i)
                if (!validate(geom)) return false
            }
            return true
        }
        // Any other Geometry subclass is rejected with its class name as the message.
        throw UnsupportedOperationException(g.javaClass.name)
    }

    fun setMediaContentNull() {
        clearMediaContent()
    }

    /**
     * Checks that all coordinates contain actual floating point numbers,
     * i.e. that neither [Double.isNaN] nor [Double.isInfinite] holds for x or y.
     */
    fun checkFiniteCoordinates(coords: Array<Coordinate>) {
        // Only x and y are checked; z and other ordinates are ignored. The first NaN or infinite
        // value records error kind 10 at that coordinate. For example, (1, NaN) in the second slot
        // stops the scan there.
        for (i in coords.indices) {
            val coord: Coordinate = coords[i]
            if (java.lang.Double.isNaN(coord.x) || java.lang.Double.isInfinite(coord.x) ||
                java.lang.Double.isNaN(coord.y) || java.lang.Double.isInfinite(coord.y)
            ) {
                setError(10, coords[i])
                return
            }
        }
    }

    /**
     * The shell is checked first, then the holes in order, stopping at the first ring with a
     * non-finite coordinate.
     */
    fun checkRingCoordinates(polygon: Polygon) {
        this.checkFiniteCoordinates(polygon.getExteriorRing().coordinates)
        if (hasError()) return

        // check interior rings for finite coordinates
        for (i in 0 until polygon.getNumInteriorRing()) {
            this.checkFiniteCoordinates(polygon.getInteriorRingN(i).coordinates)
            if (hasError()) return
        }
    }

    /**
     * Tests whether any holes in a Polygon lie outside the shell.
     */
    fun checkHoleInsideShell(poly: Polygon) {
        if (poly.getNumInteriorRing() <= 0) return
        val shell: LinearRing = poly.getExteriorRing()
        // With an empty shell, every non-empty hole counts as outside it, so the first such hole
        // is reported at getCoordinate.
        val isShellEmpty = shell.isEmpty
        for (i in 0 until poly.getNumInteriorRing()) {
            val hole: LinearRing = poly.getInteriorRingN(i)
            if (hole.isEmpty) {
                continue  // empty holes are skipped
            }
            var hole0: Coordinate?
            if (isShellEmpty) {
                hole0 = hole.getCoordinate()
            } else {
                hole0 = hole.getCoordinateN(0)
                // The envelope test is a quick filter: the exact nesting test runs only when the
                // shell's envelope covers the hole's, and a confirmed nesting clears the candidate
                // point.
                if (shell.getEnvelopeInternal().covers(hole.getEnvelopeInternal())
                    && PolygonTopologyAccess.isRingNested(hole, shell)
                ) {
                    hole0 = null
                }
            }
            if (hole0 != null) {
                // The first hole outside the shell records error kind 2 at its first vertex.
                setError(2, hole0)
                return
            }
        }
    }

    /**
     * Tests whether any holes in the [Polygon] nest inside other holes.
     *
     * @param poly the [Polygon] to be tested for correctness.
     */
    fun checkHoleOverlap(poly: Polygon) {
        if (poly.getNumInteriorRing() <= 0) return
        // put holes into an index
        val index = STRtree()
        for (i in 0 until poly.getNumInteriorRing()) {
            val hole: Geometry = poly.getInteriorRingN(i)
            // The holes themselves are the index items, so query results are cast straight back to
            // LinearRing.
            index.insert(hole.getEnvelopeInternal(), hole)
        }
        for (i in 0 until poly.getNumInteriorRing()) {
            val hole: LinearRing = poly.getInteriorRingN(i)

            // query index for holes which interact with this one
            val holes: List<*> = index.query(hole.getEnvelopeInternal())
            for (holeObj in holes) {
                val hole2 = holeObj as LinearRing
                // A pair is reported only when another hole's envelope covers this one and the
                // exact nesting test confirms it.
                if (hole === hole2 || !hole2.getEnvelopeInternal().covers(hole.getEnvelopeInternal())
                    || !PolygonTopologyAccess.isRingNested(hole, hole2)
                ) {
                    continue
                }
                // The inner hole of the first nested pair found records error kind 3 at its first
                // vertex. For hole A inside hole B, A is reported when A is visited.
                setError(3, hole.getCoordinateN(0))
                return
            }
        }
    }

    /**
     * Tests whether the polygon interior is connected by walking the ring graph;
     * a ring reached again over another edge marks the disconnection point.
     */
    fun checkConnectivity(h: PolygonTopologyAccess) {
        // Error kind 4 is recorded at the location the analysis reports.
        if (h.isInteriorDisconnected()) setError(4, h.disconnectionLocation)
    }

    override fun scaleMatrix(
        axesX: Float,
        pixelsX: Float,
        pixelsY: Float
    ) {
        val ww: ZoomableView = (target as ZoomableView)
        // Zooming in is allowed only below maxScale, while any factor under 1 always applies. For
        // example, at scale 3 with maxScale 3, a factor of 1.2 is ignored but 0.8 applies. The
        // matrix is scaled about the pixel point and then applied to the view.
        if (ww.getScale() < ww.maxScale || axesX < 1.0f) {
            ww.drawMatrix.postScale(axesX, axesX, pixelsX, pixelsY)
            ww.applyMatrix()
        }
    }

    fun handleUncaughtException(
        settingsProvider: com.google.firebase.crashlytics.internal.settings.a_2,
        thread: Thread,
        ex: Throwable
    ) {
        // All handling runs under the core's lock, so concurrent uncaught exceptions are processed
        // one at a time.
        val crashlyticsCore = target as com.google.firebase.crashlytics.internal.common.a_2
        synchronized(crashlyticsCore) {
            val errorMsg = "Handling uncaught exception \"$ex\" from thread ${thread.name}"
            if (Log.isLoggable("FirebaseCrashlytics", Log.DEBUG)) {
                Log.d("FirebaseCrashlytics", errorMsg, null)
            }
            val now = System.currentTimeMillis()
            // A SettingsTask carrying the time, exception, thread and settings provider is handed
            // to crashlyticsCore.e.M, and the returned task is awaited.
            val handlingExceptionCheck =
                crashlyticsCore.e.M(
                    SettingsTask(
                        crashlyticsCore,
                        now,
                        ex,
                        thread,
                        settingsProvider
                    )
                )
            // A timeout or any other failure is only logged, so this method returns normally in
            // either case.
            try {
                TaskUtils.await(handlingExceptionCheck)
            } catch (e: TimeoutException) {
                Log.e(
                    "FirebaseCrashlytics",
                    "Cannot send reports. Timed out while fetching settings.",
                    null
                )
            } catch (e: Exception) {
                Log.e("FirebaseCrashlytics", "Error handling uncaught exception", e)
            }
        }
    }

    fun performNodeAction(virtualViewId: Int, action: Int, arguments: Bundle?): Boolean {
        return false
    }

    fun clearMediaContent() {
        // A null delegate makes this a no-op. A RemoteException from the delegate is logged as a
        // warning and swallowed.
        val delegate = (target as MediaHost).delegate ?: return
        try {
            delegate.setMediaContent(null)
        } catch (e: RemoteException) {
            Logger.warn("Unable to call setMediaContent on delegate", e)
        }
    }

    override fun getClip(): ClipData {
        return (target as ContentInfo).clip
    }

    override fun getViewHeight(): Int {
        // Reads the last measured height, so the value is 0 until the button has been measured.
        return (target as ExtendedFloatingActionButton).getMeasuredHeight()
    }

    override fun onMenuModeChange(p0: MenuBuilder) {}

    override fun close() {
        val provider = target as ContentProviderClient?
        if (provider != null) {
            // Releases the client acquired by the Context/Uri constructor; a null client is
            // skipped.
            provider.release()
        }
    }

    override fun createWebView(webview: WebView): WebViewProviderBoundaryInterface {
        val bean: WebViewProviderFactoryBoundaryInterface =
            (target as WebViewProviderFactoryBoundaryInterface)
        // Converts the object returned by the factory to the support-library boundary interface by
        // reflection. The same pattern serves getProfileStore and getStatics.
        return BoundaryInterfaceReflectionUtil.castToSuppLibClass(
            WebViewProviderBoundaryInterface::class.java,
            bean.createWebView(webview)
        ) as WebViewProviderBoundaryInterface
    }

    override fun recordTiming(
        action: Int,
        category: String,
        startTime: Long
    ) {
        // Elapsed time is wall-clock milliseconds since startTime. For example, a start 250 ms ago
        // logs 250 under the given action and category.
        val elapsedTime: Long = System.currentTimeMillis() - startTime
        val stopwatch: Metrics = (target as Metrics)
        stopwatch.timings.logTiming(action, elapsedTime, null, null, category)
    }

    override fun getItemSpacing(): Int {
        // Spacing comes from the button's end padding, while getPadding reads its start padding.
        return (target as ExtendedFloatingActionButton).paddingEnd
    }

    override fun onWayPointSelected(item: OverlayItem): Boolean {
        val controller: MapController = target as MapController
        // Only marker items whose payload is a WayPoint are handled. The previous selection is
        // cleared before this item is selected, and true marks the event consumed; anything else
        // returns false.
        if (item is MarkerItem) {
            if (item.payload is WayPoint) {
                controller.clearSelection()
                controller.selectItem(item, false)
                return true
            }
        }
        return false
    }

    override fun logShowcaseCancelled() {
        val activity = target as FragmentActivity
        val action: ShowcaseAction = Fa.RandomActions.ShowcaseIntroCancelled
        // Logs the action's id with an empty bundle through the activity's FirebaseAnalytics
        // instance; logShowcaseDone does the same with the done action.
        FirebaseAnalytics.getInstance(activity).logEvent(action.id, Bundle(0))
    }

    override fun getLayoutParams(): ViewGroup.LayoutParams {
        return ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
    }

    override fun getProfileStore(): ProfileStoreBoundaryInterface {
        val bean: WebViewProviderFactoryBoundaryInterface =
            (target as WebViewProviderFactoryBoundaryInterface)
        return BoundaryInterfaceReflectionUtil.castToSuppLibClass(
            ProfileStoreBoundaryInterface::class.java,
            bean.profileStore
        ) as ProfileStoreBoundaryInterface
    }

    override fun getSource(): Int {
        return (target as ContentInfo).source
    }

    override fun getStatics(): StaticsBoundaryInterface {
        val bean: WebViewProviderFactoryBoundaryInterface =
            (target as WebViewProviderFactoryBoundaryInterface)
        return BoundaryInterfaceReflectionUtil.castToSuppLibClass(
            StaticsBoundaryInterface::class.java,
            bean.statics
        ) as StaticsBoundaryInterface
    }

    override fun getWidth(): Int {
        val b: ExtendedFloatingActionButton = (this.target as ExtendedFloatingActionButton)
        // For example, a measured width of 200 and padding of 16 on each side give
        // 200 - 16 - 16 + 16 + 16 = 200.
        return b.measuredWidth - b.paddingStart - b.paddingEnd + b.paddingStart + b.paddingEnd
    }

    override fun recordDuration(action: Int, start: Long) {
        val elapsedTime: Long = System.currentTimeMillis() - start
        val stopwatch: Metrics = (target as Metrics)
        // Same measurement as recordTiming, logged as a duration without a category.
        stopwatch.timings.logDuration(action, elapsedTime)
    }

    override fun logShowcaseDone() {
        val activity = target as FragmentActivity
        val action: ShowcaseAction = Fa.RandomActions.ShowcaseIntroDone
        FirebaseAnalytics.getInstance(activity).logEvent(action.id, Bundle(0))
    }

    override fun isDone(): Boolean {
        return false
    }

    override fun onMenuItemSelected(p: MenuBuilder, item: MenuItem): Boolean {
        val listener = target as NavigationListener?
        return null != listener && (listener as NavigationListener).onItemSelected(item)
    }

    override fun queryProvider(
        uri: Uri,
        projection: Array<String?>?,
        selectionArgs: Array<String?>?
    ): Cursor? {
        // A missing client, from a URI with no provider, returns null before any query is made.
        val client: ContentProviderClient =
            (target as ContentProviderClient?) ?: return null
        try {
            // The selection is fixed as query = ?, with selectionArgs filling the placeholder, and
            // no sort order or cancellation signal is passed. A RemoteException is logged and
            // turns into a null Cursor, so callers must handle null.
            return client.query(
                uri, projection, "query = ?", selectionArgs,
                null as String?, null
            )
        } catch (e: RemoteException) {
            Log.w("FontsProvider", "Unable to query the content provider", e)
            return null
        }
    }

    override fun getSupportedFeatures(): Array<String> {
        val bean: WebViewProviderFactoryBoundaryInterface =
            (target as WebViewProviderFactoryBoundaryInterface)
        return bean.supportedFeatures
    }

    // Shifts each coordinate by the offset held in target
    override fun filter(
        srcPts: CoordinateSequence,
        srcOff: Int
    ) {
        // Only ordinates 0 and 1 are shifted; for an offset of (10, -5), a point (2, 3) becomes
        // (12, -2). Because isDone returns false and isGeometryChanged returns true, every
        // coordinate is visited and the geometry is flagged as changed.
        val ordinate = srcPts.getOrdinate(srcOff, 0)
        val offset = target as Coordinate
        val x = ordinate + offset.x
        val y = srcPts.getOrdinate(srcOff, 1) + offset.y
        srcPts.setOrdinate(srcOff, 0, x)
        srcPts.setOrdinate(srcOff, 1, y)
    }

    override fun getPadding(): Int {
        return (target as ExtendedFloatingActionButton).paddingStart
    }

    override fun isGeometryChanged(): Boolean {
        return true
    }

    override fun onApplyWindowInsets(view: View, insets: WindowInsetsCompat): WindowInsetsCompat {
        val state: InsetsState = target as InsetsState
        // Only the left, top and right system insets are copied before applyInsets. The same
        // insets object is returned, so it is passed on unconsumed.
        state.insetLeft = insets.systemWindowInsetLeft
        state.insetTop = insets.systemWindowInsetTop
        state.insetRight = insets.systemWindowInsetRight
        state.applyInsets()
        return insets
    }

    override fun getFlags(): Int {
        return (target as ContentInfo).flags
    }

    override fun getWrapped(): ContentInfo {
        return target as ContentInfo
    }

    override fun remove() {
        val disposable = this.target as Disposable?

        if (null != disposable) {
            // Disposes the held object if there is one, then clears target so that a second call
            // finds null and does nothing.
            disposable.dispose()
        }
        target = null
    }

    override fun acceptsItem(item: OverlayItem): Boolean {
        return false
    }

    override fun onAnalyticsEvent(bundle: Bundle) {
        (target as AnalyticsConnector).logEvent("clx", "_ae", bundle)
    }

    @Throws(JSONException::class)
    override fun then(result: Any?): Task<Any?> {
        // The result argument is ignored. The URL comes from controller.f, and the query
        // parameters and headers come from controller.b.
        val controller = target as com.google.firebase.crashlytics.internal.settings.a_2
        val spiCall = controller.f
        val request = controller.b
        val url: String = spiCall.url
        var writer: FileWriter? = null
        var settingsJson: JSONObject?
        try {
            val data = SettingsApiCall.queryParams(request)
            val httpRequest = HttpGetRequest(url, data)
            httpRequest.header("User-Agent", "Crashlytics Android SDK/19.1.0")
            httpRequest.header(
                "X-CRASHLYTICS-DEVELOPER-TOKEN",
                "YOUR_DEVELOPER_TOKEN"
            )
            SettingsApiCall.applyHeaders(httpRequest, request)
            val msg = "Requesting settings from $url"
            if (Log.isLoggable("FirebaseCrashlytics", Log.DEBUG)) {
                Log.d("FirebaseCrashlytics", msg, null)
            }
            val dbgMsg = "Settings query params were: $data"
            if (Log.isLoggable("FirebaseCrashlytics", Log.VERBOSE)) {
                Log.v("FirebaseCrashlytics", dbgMsg, null)
            }
            // An IOException is logged and leaves settingsJson null, which skips caching and
            // publishing below.
            settingsJson = spiCall.parseResponse(httpRequest.execute())
        } catch (e: IOException) {
            Log.e("FirebaseCrashlytics", "Settings request failed.", e)
            settingsJson = null
        }
        if (settingsJson != null) {
            val settings = controller.c.j(settingsJson)
            val cache = controller.e
            val expiresAt = settings.expiresAtMillis
            if (Log.isLoggable("FirebaseCrashlytics", Log.VERBOSE)) {
                Log.v("FirebaseCrashlytics", "Writing settings to cache file...", null)
            }
            try {
                // The expiry is added to the JSON before it is written, so the cache file carries
                // it. A write failure is logged, and the writer is closed in every case.
                settingsJson.put("expires_at", expiresAt)
                writer = FileWriter(cache.cacheFile as File)
                writer.write(settingsJson.toString())
                writer.flush()
            } catch (e: Exception) {
                Log.e("FirebaseCrashlytics", "Failed to cache settings", e)
            } finally {
                CloseUtils.closeOrLog(writer, "Failed to close settings writer.")
            }
            com.google.firebase.crashlytics.internal.settings.a_2.d("Loaded settings: ", settingsJson)
            val instanceId: String = request.instanceId
            // The request's instance identifier is saved to shared preferences with apply, which
            // writes asynchronously.
            val editor = controller.a.getSharedPreferences("com.google.firebase.crashlytics", 0).edit()
            editor.putString("existing_instance_identifier", instanceId)
            editor.apply()
            // The parsed settings are stored in controller.h and then offered to the
            // TaskCompletionSource in controller.i. trySetResult leaves a source that has already
            // completed unchanged.
            controller.h.set(settings)
            (controller.i.get() as TaskCompletionSource<Any?>).trySetResult(settings)
        }
        // The returned task carries null; the settings reach callers only through controller.h and
        // controller.i.
        return Tasks.forResult(null)
    }

    override fun toString(): String {
        // Kind 23 prints the wrapped ContentInfo inside ContentInfoCompat{...}; every other kind
        // uses the default Object form.
        when (kind) {
            23 -> return ("ContentInfoCompat"
                + "{" + (target as ContentInfo) + "}")
            else -> return super.toString()
        }
    }

    override fun u(key: String, item: Int, from: String, to: Boolean) {
        // All arguments are ignored; t is called on the g field of target only when that field is
        // non-null.
        val nf = (target as b_2).g
        nf?.t()
    }

    companion object {
        /**
         * Volatile, so a reference written on one thread is visible to readers on other threads.
         */
        @JvmField
        @Volatile
        var instance: GeometryValidator? = null

        // Logging is disabled; the message is dropped.
        @JvmStatic
        fun logDebug(msg: String) {
        }

        /** Throws if the list has any element. */
        @JvmStatic
        fun checkEmpty(list: List<*>) {
            // An empty list returns without effect; otherwise the failure is built from the
            // iterator while it still points at the first element.
            val iterator = list.iterator()
            if (iterator.hasNext()) {
                throw Failures.unexpectedElement(iterator)
            }
        }

        // Logging is disabled; the message is dropped.
        @JvmStatic
        fun logInfo(msg: String) {
        }
    }
}
