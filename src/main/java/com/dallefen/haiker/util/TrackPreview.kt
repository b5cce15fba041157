/*
 * Bundles unrelated helpers into one class: each instance holds an object in `target` and a number
 * in `kind`, and each method casts `target` to the type it needs, so an instance only works for
 * the methods that match what it was built with. The roles cover Glide loader and fetcher
 * factories, byte reads from an `InputStream`, AppCompat menu and action bar calls, a Gson
 * `EnumSet` constructor, JTS point location and geometry rebuilding, Tink key data creation, and a
 * remote config task listener that resumes a coroutine. `kind` is fixed at construction, while
 * `target` can be reassigned, and `transformGeometry` fills it in on first use. Calling a method
 * whose cast does not fit `target` fails with `ClassCastException`.
 */
package com.dallefen.haiker.util


import android.app.Application
import android.content.ContentResolver
import android.content.Context
import android.content.res.AssetManager
import android.graphics.drawable.Drawable
import android.net.Uri
import android.os.Handler
import android.os.SystemClock
import android.util.Log
import android.view.MenuItem
import androidx.appcompat.app.AppCompatDelegate
import androidx.appcompat.view.menu.BaseMenuPresenter
import androidx.appcompat.view.menu.MenuBuilder
import androidx.appcompat.view.menu.SubMenuBuilder

import com.bumptech.glide.load.data.DataFetcher
import com.bumptech.glide.load.data.StreamAssetPathFetcher
import com.bumptech.glide.load.data.StreamLocalUriFetcher
import com.bumptech.glide.load.model.AssetUriLoader
import com.bumptech.glide.load.model.GlideUrl
import com.bumptech.glide.load.model.ModelCache
import com.bumptech.glide.load.model.ModelLoader
import com.bumptech.glide.load.model.ModelLoaderFactory
import com.bumptech.glide.load.model.MultiModelLoaderFactory
import com.bumptech.glide.load.model.UriLoader
import com.bumptech.glide.load.model.stream.HttpGlideUrlLoader
import com.bumptech.glide.util.LruCache
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task
import java.io.EOFException
import com.google.ads.mediation.AbstractAdViewAdapter
import com.google.android.gms.internal.ads.pB
import com.google.android.gms.internal.ads.pI
import com.google.android.gms.internal.ads.qk
import com.google.android.gms.internal.ads.uA
import com.google.android.gms.ads.mediation.MediationAdLoadCallback
import com.google.crypto.tink.internal.KeyTypeManager
import com.google.crypto.tink.proto.KeyData
import com.google.crypto.tink.proto.KeyData.KeyMaterialType
import com.google.crypto.tink.shaded.protobuf.ByteString
import com.google.crypto.tink.shaded.protobuf.InvalidProtocolBufferException
import com.google.crypto.tink.shaded.protobuf.MessageLite
import com.google.gson.JsonIOException
import com.google.gson.internal.ObjectConstructor

import java.io.IOException
import java.io.InputStream
import java.lang.reflect.Field
import java.lang.reflect.ParameterizedType
import java.security.GeneralSecurityException
import java.util.ArrayList
import java.util.EnumSet
import java.util.LinkedHashMap
import java.util.concurrent.TimeUnit

import kotlin.coroutines.Continuation
import kotlin.coroutines.resume

import org.locationtech.jts.algorithm.PointLocation
import org.locationtech.jts.algorithm.locate.PointOnGeometryLocator
import org.locationtech.jts.geom.Coordinate
import org.locationtech.jts.geom.CoordinateSequenceFactory
import org.locationtech.jts.geom.Geometry
import org.locationtech.jts.geom.GeometryCollection
import org.locationtech.jts.geom.GeometryCollectionIterator
import org.locationtech.jts.geom.GeometryFactory
import org.locationtech.jts.geom.LineString
import org.locationtech.jts.geom.LinearRing
import org.locationtech.jts.geom.Location
import org.locationtech.jts.geom.MultiLineString
import org.locationtech.jts.geom.MultiPoint
import org.locationtech.jts.geom.MultiPolygon
import org.locationtech.jts.geom.Point
import org.locationtech.jts.geom.Polygon
import org.locationtech.jts.geomgraph.Label
import org.locationtech.jts.util.Assert

/**
 * Implements several interfaces at once; a given instance only serves the ones whose casts match
 * its `target`.
 */
class TrackPreview : OnCompleteListener<Boolean>,
    uA,
    ObjectConstructor<Any>,
    PointOnGeometryLocator,
    ModelLoaderFactory<Any, InputStream>,
    AssetUriLoader.AssetFetcherFactory<InputStream>,
    UriLoader.LocalUriFetcherFactory<InputStream> {
    @Suppress("UNCHECKED_CAST")
    override fun build(multiFactory: MultiModelLoaderFactory): ModelLoader<Any, InputStream> {
        // Picks the loader by `kind`: 21 pairs an `AssetManager` target with this object as asset
        // fetcher factory, 23 uses this object as local URI fetcher factory, and any other kind
        // expects a `ModelCache` target such as the one the kind-24 constructor creates.
        return when (kind) {
            21 -> AssetUriLoader(
                target as AssetManager,
                this
            )

            23 -> UriLoader(this)

            else -> HttpGlideUrlLoader(target as ModelCache<GlideUrl, GlideUrl>)
        } as ModelLoader<Any, InputStream>
    }

    /**
     * Holds no resources of its own, so there is nothing to release.
     */
    override fun teardown() = Unit

    fun a(menu: MenuBuilder, allMenusAreClosing: Boolean) {
        // Closing a submenu also closes its root menu
        if (menu is SubMenuBuilder) {
            // Passing false closes only the root menu rather than requesting that all menus close.
            menu.rootMenu.close(false)
        }
        // `target` must be a `BaseMenuPresenter`; with no callback set, the close is not reported
        // anywhere.
        val callback = (target as BaseMenuPresenter).callback
        callback?.onCloseMenu(menu, allMenusAreClosing)
    }

    fun d(): Boolean {
        // Without an action bar, this returns false.
        val drawableHolder = target as AppCompatDelegate
        val holderViewCustom = drawableHolder.supportActionBar
        if (holderViewCustom != null) {
            // True only when an action bar exists and bit 0x4 of its display options is set.
            if ((holderViewCustom.displayOptions and 4) != 0) {
                return true
            }
        }
        return false
    }

    /**
     * `visiblility` is passed on as the home action's content description resource; nothing
     * happens when there is no action bar.
     */
    fun m(drawable: Drawable, visiblility: Int) {
        val drawableHolder = target as AppCompatDelegate
        val holderViewCustom = drawableHolder.supportActionBar
        if (holderViewCustom != null) {
            holderViewCustom.setHomeAsUpIndicator(drawable)
            holderViewCustom.setHomeActionContentDescription(visiblility)
        }
    }

    fun r(visiblility: Int) {
        val drawableHolder = target as AppCompatDelegate
        val holderViewCustom = drawableHolder.supportActionBar
        if (holderViewCustom != null) {
            holderViewCustom.setHomeActionContentDescription(visiblility)
        }
    }

    @Throws(IOException::class)
    fun f(): Int {
        // Reads two bytes big-endian: the left call runs first, so bytes 0x12 then 0x34 give
        // 0x1234 = 4660. End of stream on either byte throws `EOFException`.
        return p().toInt() shl 8 or p().toInt()
    }

    override fun locate(coordinate: Coordinate): Int {
        val geom = target as Geometry
        // An empty geometry, or a point outside its bounding box, is exterior without testing each
        // part.
        if (geom.isEmpty || !geom.envelopeInternal.intersects(coordinate)) {
            return Location.EXTERIOR
        }
        return locatePointInGeometry(coordinate, geom)
    }

    override fun build(uri: Uri): DataFetcher<InputStream> {
        // Serves `UriLoader` for kind 23; `target` must be the `ContentResolver` the stream is
        // opened from.
        return StreamLocalUriFetcher(
            target as ContentResolver,
            uri
        )
    }

    @Throws(IOException::class)
    fun o(bytes: ByteArray, offset: Int): Int {
        var totalRead = 0
        var read = 0
        while (totalRead < offset) {
            read = (target as InputStream).read(bytes, totalRead, offset - totalRead)
            // End of stream stops the loop early; the shortfall shows only in the returned count,
            // e.g. asking for 10 from a stream with 4 left returns 4.
            if (read == -1) {
                break
            }
            totalRead += read
        }
        // Throws only when the stream ended before any byte was read; asking for 0 bytes skips the
        // loop and returns 0.
        if (totalRead == 0 && read == -1) {
            throw EOFException()
        }
        return totalRead
    }

    override fun onComplete(task: Task<Boolean>) {
        @Suppress("UNCHECKED_CAST")
        val continuation = target as Continuation<Boolean>
        // A failed task does not throw into the coroutine; it resumes with false and the failure
        // is only logged.
        if (task.isSuccessful) {
            Log.d("RemoteConfigManager", "Remote config fetched and activated successfully")
            continuation.resume(true)
        } else {
            Log.e("RemoteConfigManager", "Remote config fetch failed", task.exception)
            continuation.resume(false)
        }
    }

    @Throws(IOException::class)
    fun p(): Short {
        // `read` yields 0..255 or -1, so the result is an unsigned byte value in a `Short`, and -1
        // becomes `EOFException`.
        val firstByte = (target as InputStream).read()
        if (firstByte == -1) {
            throw EOFException()
        }
        return firstByte.toShort()
    }

    override fun buildFetcher(assetManager: AssetManager, s: String): DataFetcher<InputStream> {
        // Used by the kind-21 `AssetUriLoader` built above to open each asset path.
        return StreamAssetPathFetcher(assetManager, s)
    }

    override fun construct(): Any {
        // `target` is the declared Gson type; for `EnumSet<E>` with a concrete enum class `E`, the
        // result is an empty set of `E`.
        val typeArguments = target as java.lang.reflect.Type
        if (typeArguments is ParameterizedType) {
            val elementType = typeArguments.actualTypeArguments[0]
            if (elementType is Class<*>) {
                // The element type is erased at runtime; TimeUnit only satisfies the enum bound
                @Suppress("UNCHECKED_CAST")
                return EnumSet.noneOf(elementType as Class<TimeUnit>)
            }
        }
        // A raw `EnumSet`, or one whose argument is a type variable or wildcard, cannot yield an
        // element class.
        throw JsonIOException("Invalid EnumSet type: $typeArguments")
    }

    @Throws(IOException::class)
    fun skip(n: Long): Long {
        val myInputStream = target as InputStream
        // A negative count skips nothing and returns 0.
        if (n < 0L) {
            return 0L
        }
        var remaining = n
        var skipped: Long
        while (remaining > 0L) {
            skipped = myInputStream.skip(remaining)
            // `InputStream.skip` may return 0 before the end, so one byte is read to tell a stall
            // from end of stream and counted as skipped.
            if (skipped <= 0L) {
                if (myInputStream.read() != -1) {
                    skipped = 1
                } else {
                    break
                }
            }
            remaining -= skipped
        }
        // Returns the bytes actually skipped. For example, n = 5 with skips of 3, then 0 followed
        // by a byte read, then 1 gives 5. The result is smaller than n only when the stream ended.
        return n - remaining
    }

    /**
     * Adds the interior and exterior dimension locations of both geometries
     * to the count matrix held in [target].
     *
     * @param dimLocations the dimension locations to accumulate
     */
    fun accumulateCounts(dimLocations: Label) {
        // `target` is a two-row matrix, one row per geometry, of which columns 1 and 2 are used;
        // -1 marks a cell not yet set.
        val counts = target as Array<IntArray>
        for (ig in 0..<2) {
            for (ia in 1..<3) {
                val dl = dimLocations.getLocation(
                    ig,
                    ia,
                )
                // In JTS, 0 is `Location.INTERIOR` and 2 is `Location.EXTERIOR`; boundary and
                // unset locations leave the cell as it is.
                if (dl != 2 && dl != 0) continue
                if (counts[ig][ia] == -1) {
                    // An exterior result turns an unset cell into 0 and adds nothing afterwards,
                    // while each interior result adds 1. From -1, interior, exterior, interior
                    // gives 1, 1, 2.
                    counts[ig][ia] =
                        if (dl == 2) 0 else 1
                } else {
                    counts[ig][ia] += if (dl == 2) 0 else 1
                }
            }
        }
    }

    companion object {
        /**
         * Gets the location of a point relative to a geometry.
         *
         * @param p   The coordinate to test
         * @param geom The geometry to test
         * @return The code for the location of the point:
         * [Location.INTERIOR], [Location.BOUNDARY] or [Location.EXTERIOR]
         */
        fun locatePointInGeometry(p: Coordinate, geom: Geometry): Int {
            if (geom is Polygon) {
                return locatePointInPolygon(p, geom)
            } else if (geom is GeometryCollection) {
                val gc = geom
                val ngeom = gc.numGeometries
                // The list starts with the collection itself, which the loop below skips by
                // identity, and nested collections are expanded through their iterator.
                val geoms: MutableList<Geometry> = ArrayList()
                geoms.add(gc)
                for (i in 0..<ngeom) {
                    val g = gc.getGeometryN(i)
                    if (g is GeometryCollection) {
                        val giter = GeometryCollectionIterator(g
                        )
                        while (giter.hasNext()) {
                            geoms.add(giter.next() as Geometry)
                        }
                    } else {
                        geoms.add(g)
                    }
                }
                for (g in geoms) {
                    if (g !== geom) {
                        // The first part that is not exterior decides, so parts listed earlier
                        // win. Only polygons can yield a non-exterior result; points and lines
                        // fall through to exterior.
                        val loc: Int = locatePointInGeometry(p, g)
                        if (loc != Location.EXTERIOR) {
                            return loc
                        }
                    }
                }
            }
            return Location.EXTERIOR
        }

        /**
         * Computes the topological relationship ([Location])
         * of a single point to a Polygon.
         * It handles situations where the point is on the boundary
         * of the polygon.
         *
         * @param p    the point to locate
         * @param poly the polygon to test against
         * @return the [Location] of `p`
         * relative to the polygon
         */
        fun locatePointInPolygon(p: Coordinate, poly: Polygon): Int {
            if (poly.isEmpty) return Location.EXTERIOR

            val shell: LinearRing = poly.exteriorRing

            // The bounding box test avoids walking the ring's coordinates for points clearly
            // outside it.
            val shellLoc: Int = if (!shell.envelopeInternal.intersects(p)) Location.EXTERIOR
            else PointLocation.locateInRing(p, shell.coordinates)
            // A point on the shell boundary or outside the shell needs no hole test.
            if (shellLoc != Location.INTERIOR) return shellLoc

            // now test if the point lies in or on the holes
            for (i in 0..<poly.numInteriorRing) {
                val hole: LinearRing = poly.getInteriorRingN(i)

                val holeLoc: Int = if (!hole.envelopeInternal.intersects(p)) Location.EXTERIOR
                else PointLocation.locateInRing(p, hole.coordinates)

                // On a hole's edge the point is on the polygon boundary; strictly inside a hole it
                // is outside the polygon.
                if (holeLoc == Location.BOUNDARY) return Location.BOUNDARY
                if (holeLoc == Location.INTERIOR) return Location.EXTERIOR
            }
            // Reached only when the point is inside the shell and in or on no hole.
            return Location.INTERIOR
        }
    }

    override fun toString(): String {
        // Kind 14 prints the count matrix used by `accumulateCounts`, e.g. "A: 1,0 B: -1,2".
        return when (kind) {
            14 -> {
                val counts = target as Array<IntArray>
                "A: ${counts[0][1]},${counts[0][2]} B: ${counts[1][1]},${counts[1][2]}"
            }
            else -> super.toString()
        }
    }

    /**
     * Typed `Any?` because its type depends on `kind` and on which constructor ran; each method
     * casts it.
     */
    var target : Any? = null
    /**
     * Selects the behaviour of `build` and `toString` and the container the one-argument
     * constructor allocates.
     */
    val kind : Int

    constructor(target: Any?, kind: Int) : super() {
        this.target = target
        this.kind = kind
    }

    constructor(kind: Int, flag: Boolean) : super() {
        // Leaves `target` null until it is assigned.
        this.kind = kind
    }

    constructor(kind: Int) : super() {
        this.kind = kind
        when (kind) {
            22 -> {
                // Kind 22 holds an LRU cache of at most 500 entries.
                this.target = LruCache<Any, Any>(500)
            }

            24 -> {
                // Kind 24 holds the URL cache its HTTP loaders share.
                this.target = ModelCache<GlideUrl, GlideUrl>(500)
            }

            28 -> {
                // The third argument makes the map access-ordered, so iteration runs from least to
                // most recently accessed.
                this.target = LinkedHashMap<Any, Any?>(0, 0.75f, true)
            }

            else -> {
                // The other kinds start without a target.
            }
        }
    }

    constructor(adapter: AbstractAdViewAdapter, mediationAdLoadCallback: MediationAdLoadCallback<*, *>) : super() {
        // Keeps only the load callback as `target` and fixes `kind` at 1.
        this.kind = 1
        this.target = mediationAdLoadCallback
    }

    constructor(keysetManager: KeyTypeManager<*>, primitiveClass: Class<*>) : super() {
        kind = 27
        // A `Void` primitive class is accepted even when the manager does not list it.
        if (!keysetManager.supportedPrimitives().contains(primitiveClass) && Void::class.java != primitiveClass) {
            throw IllegalArgumentException(
                "Given internalKeyMananger " + keysetManager.toString() + " does not support primitive class " + primitiveClass.name
            )
        }
        this.target = keysetManager
    }

    constructor(field: Field) : super() {
        kind = 5
        this.target = field
        // Made accessible at construction so later reflective reads and writes also reach
        // non-public fields.
        field.setAccessible(true)
    }


    /**
     * Returns a copy of `geom` whose leaf geometries are rebuilt by `transformer`,
     * dropping null and empty parts.
     * The GeometryFactory is taken from the first input geometry.
     *
     * @param geom the Geometry to transform
     * @param transformer the transformer used for the leaf geometries
     * @return a new transformed Geometry
     */
    fun transformGeometry(geom: Geometry?, transformer: TrackPreview): Geometry? {
        if (geom == null) return null

        // The factory of the first geometry is kept and reused, so later geometries are rebuilt
        // with it. `transformer` is a second instance whose `target` holds the
        // `CoordinateSequenceFactory`.
        if (target == null) {
            target = geom.factory
        }

        val factory = target as GeometryFactory
        if (geom is GeometryCollection) {
            // A collection is not a leaf, so the leaf transform returns it unchanged; its children
            // are then transformed recursively.
            val gc =
                transformer.transformLeafGeometry(geom, factory) as GeometryCollection

            val transGeomList: MutableList<Geometry?> = java.util.ArrayList()
            for (i in 0..<gc.numGeometries) {
                val transformedGeom: Geometry? = transformGeometry(gc.getGeometryN(i), transformer)
                // Null and empty children are dropped, so a `MultiPoint` of three points with one
                // empty result yields two points.
                if (transformedGeom == null) continue
                if (transformedGeom.isEmpty) continue
                transGeomList.add(transformedGeom)
            }

            // Exact class comparison sends subclasses of these collection types to the generic
            // collection below.
            @Suppress("UNCHECKED_CAST")
            if (gc.javaClass == MultiPoint::class.java)
                return factory.createMultiPoint(
                    (transGeomList as List<Point?>).toTypedArray()
                )
            @Suppress("UNCHECKED_CAST")
            if (gc.javaClass == MultiLineString::class.java)
                return factory.createMultiLineString(
                    (transGeomList as List<LineString?>).toTypedArray()
                )
            @Suppress("UNCHECKED_CAST")
            if (gc.javaClass == MultiPolygon::class.java)
                return factory.createMultiPolygon(
                    (transGeomList as List<Polygon?>).toTypedArray()
                )

            // generic collection
            return factory.createGeometryCollection(
                transGeomList.toTypedArray<Geometry?>()
            )
        } else if (geom is Polygon) {
            var poly =
                transformer.transformLeafGeometry(geom, factory) as Polygon?
            if (poly == null) poly = factory.createPolygon()
            // An empty polygon is returned as it is, without rebuilding its rings.
            if (poly!!.isEmpty) return poly
            // The shell goes through the `LineString` branch, which rebuilds it as a `LinearRing`.
            val shell: LinearRing? =
                transformGeometry(poly.exteriorRing, transformer) as LinearRing?
            if (shell == null || shell.isEmpty) {
                // An empty shell empties the whole polygon, whereas empty holes are only left out.
                return factory.createPolygon()
            }
            val holes: MutableList<LinearRing?> = java.util.ArrayList()
            for (i in 0..<poly.numInteriorRing) {
                var hole: LinearRing? =
                    transformGeometry(poly.getInteriorRingN(i), transformer) as LinearRing?
                if (hole == null || hole.isEmpty) continue
                holes.add(hole)
            }

            return factory.createPolygon(
                shell, holes.toTypedArray<LinearRing?>()
            )
        } else if (geom is Point) {
            return transformer.transformLeafGeometry(geom, factory)
        } else if (geom is LineString) {
            return transformer.transformLeafGeometry(geom, factory)
        }
        // Other geometry types end here; the assertion throws, and the line after it satisfies the
        // return type.
        Assert.shouldNeverReachHere("Unsupported Geometry class: " + geom.javaClass.getName())
        throw NullPointerException()
    }


    /**
     * Rebuilds [Geometry] subclasses that have no subelements
     * (linear rings, line strings and points) with the coordinate
     * sequence factory held in [target].
     * Other geometries are returned unchanged.
     *
     * @param geom the geom to transform
     * @param factory the factory to use for creating new geometries
     * @return a transformed geometry
     */
    fun transformLeafGeometry(geom: Geometry, factory: GeometryFactory): Geometry {
        val seq = target as CoordinateSequenceFactory
        // `LinearRing` is tested before `LineString` because it is a subclass; the other order
        // would turn rings into plain line strings.
        if (geom is LinearRing) {
            return factory.createLinearRing(
                seq.create(
                    geom.coordinateSequence
                )
            )
        } else if (geom is LineString) {
            return factory.createLineString(
                seq.create(
                    geom.coordinateSequence
                )
            )
        } else if (geom is Point) {
            return factory.createPoint(
                seq.create(
                    geom.coordinateSequence
                )
            )
        }
        // Polygons and collections come back unchanged; `transformGeometry` rebuilds their parts.
        return geom
    }

    @Throws(GeneralSecurityException::class)
    fun buildKeysetFromBytes(serializedKeys: ByteString): KeyData {
        val internalKeyManager = target as KeyTypeManager<*>
        try {
            @Suppress("UNCHECKED_CAST")
            val builder = internalKeyManager.keyFactory() as KeyTypeManager.KeyFactory<MessageLite, MessageLite>
            // Parses the serialized key format, validates it and creates a new key from it, so a
            // bad format fails before any key is made.
            val key = builder.parseKeyFormat(serializedKeys)
            builder.validateKeyFormat(key)
            val typedKey = builder.createKey(key)
            // Wraps the new key with the manager's type URL and key material type.
            val result = KeyData.newBuilder()
            val typeUrl: String = internalKeyManager.keyType
            result.setTypeUrl(typeUrl)
            val message = typedKey
            val serializedKey: ByteString = message.toByteString()
            result.setValue(serializedKey)
            val keyMaterialType: KeyMaterialType = internalKeyManager.keyMaterialType()
            result.setKeyMaterialType(keyMaterialType)
            return result.build() as KeyData
        } catch (invalidProtocolBufferException: InvalidProtocolBufferException) {
            // Protobuf parse errors are rethrown as `GeneralSecurityException` so callers handle a
            // single exception type.
            throw GeneralSecurityException("Unexpected proto", invalidProtocolBufferException)
        }
    }

    /**
     * `signal` must be an `r_2`, or the cast throws.
     */
    override fun zzb(signal: Any?) {
        (target as qk).q1(signal as com.google.android.gms.ads.nonagon.signalgeneration.r_2)
    }

    override fun zza(throwable: Throwable) {
        val callback: pI = target as qk
        val message: String? = throwable.message
        // The call runs while holding the monitor of `target`, and the throwable's message may be
        // null.
        synchronized(callback) {
            callback.k1(
                pB(
                    message, 6
                )
            )
        }
    }
}
