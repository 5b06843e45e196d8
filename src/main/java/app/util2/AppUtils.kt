package app.util2

import android.Manifest
import android.annotation.SuppressLint
import android.app.PendingIntent
import android.content.pm.PackageManager
import android.database.AbstractWindowedCursor
import android.database.Cursor
import android.database.MatrixCursor
import android.graphics.Point
import android.graphics.Rect
import android.os.Build
import android.os.RemoteException
import android.view.View
import androidx.lifecycle.F_2
import app.bridge.AppHelper
import t4.AppLifecycleManager
import app.location.LocationData
import app.location.SavedLocationData
import app.location.model.LatLng2
import app.connectivity.PingUrl
import app.provider.LocationProvider
import app.provider.Offset
import app.state.ToggleState
import com.google.android.gms.internal.play_billing.w_2
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.model.BitmapDescriptorFactory
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.Marker
import com.google.android.gms.maps.model.MarkerOptions
import com.google.android.gms.maps.model.RuntimeRemoteException
import eb.G_2
import eb.S
import java.io.File
import java.io.FileInputStream
import java.io.IOException
import java.net.URL
import java.nio.ByteBuffer
import java.util.Arrays
import kotlin.math.abs
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.tasks.await
import kotlinx.coroutines.withContext

abstract class  AppUtils {

abstract fun casWaiters(g: i0.g_2<*>, expect: i0.f_2?, update: i0.f_2?): Boolean

    abstract fun setWaiterThread(waiters: i0.f_2, w: Thread)

    abstract fun dispatchResult(listeners: AppHelper)

    abstract fun casListeners(g: i0.g_2<*>, expect: i0.c_2?, update: i0.c_2?): Boolean

    abstract fun casValue(
        g: i0.g_2<*>,
        expect: Any?,
        update: Any?
    ): Boolean

    abstract fun setFailure(t: Throwable)

    abstract fun setNext(g: i0.f_2, next: i0.f_2?)
    companion object{

        @JvmField
        @Volatile
        var sharedInstance: P.d_2? = null

        @JvmStatic
        /**
         * Runs [sqLiteQuery] on [db].
         *
         * If [closeOnRecomposition] is set and the result is a windowed cursor whose window does not
         * hold every row (or the API level is below 23), the rows are copied into a [MatrixCursor]
         * and the original cursor is closed.
         */
       fun toMatrixCursor(
            db: G1.t_2,
            sqLiteQuery: K1.e_2,
            closeOnRecomposition: Boolean
        ): Cursor {
            val cursor = db.n(sqLiteQuery, null)
            if (closeOnRecomposition && cursor is AbstractWindowedCursor) {
                val rowsInCursor = cursor.count
                val rowsInWindow =
                    if (cursor.hasWindow()) {
                        cursor.window.numRows
                    } else {
                        rowsInCursor
                    }
                // Below API 23, or when the window holds fewer rows than the cursor, the rows are
                // copied out. Otherwise the original cursor is returned open.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M || rowsInWindow < rowsInCursor) {
                    // Manually copy all result rows to MatrixCursor
                    cursor.use {
                        val matrixCursor = MatrixCursor(cursor.columnNames, cursor.count)
                        while (cursor.moveToNext()) {
                            val row = arrayOfNulls<Any>(cursor.columnCount)
                            for (i in row.indices) {
                                when (cursor.getType(i)) {
                                    Cursor.FIELD_TYPE_NULL -> row[i] = null
                                    Cursor.FIELD_TYPE_INTEGER -> row[i] = cursor.getLong(i)
                                    Cursor.FIELD_TYPE_FLOAT -> row[i] = cursor.getDouble(i)
                                    Cursor.FIELD_TYPE_STRING -> row[i] = cursor.getString(i)
                                    Cursor.FIELD_TYPE_BLOB -> row[i] = cursor.getBlob(i)
                                    else -> throw IllegalStateException()
                                }
                            }
                            matrixCursor.addRow(row)
                        }
                        // Returning inside use closes the original cursor; the caller owns only
                        // the MatrixCursor.
                        return matrixCursor
                    }
                }
            }
            return cursor
        }

        /**
         * Reads the user version number out of the database header from the given file.
         *
         * @param databaseFile the database file.
         * @return the database version
         * @throws IOException if the 4 header bytes at offset 60 can't be read.
         */
        @JvmStatic
        @Throws(IOException::class)
       fun readDatabaseVersion(databaseFile: File?): Int {
            FileInputStream(databaseFile).channel.use { channel ->
                val buffer = ByteBuffer.allocate(4)
                // This takes a shared lock on header bytes 60..63 that lasts until the channel is
                // closed by use. The tryLock result is not checked.
                channel.tryLock(60, 4, true)
                channel.position(60)
                if (channel.read(buffer) != 4) {
                    throw IOException("Bad database header, unable to read 4 bytes at offset 60")
                }
                // Rewind is needed because read left the position at 4. The default big-endian
                // order matches how the SQLite header stores the user version.
                buffer.rewind()
                return buffer.getInt() // Database version
            }
        }

        @JvmStatic
        fun LatLng2.toLatLng(): LatLng = LatLng(latitude, longitude)

        @JvmStatic
        @SuppressLint("UseKtx")
        fun View.getLocationInWindow(): Point {
            val location = IntArray(2)
            getLocationInWindow(location)
            return Point(location[0], location[1])
        }

        @JvmStatic
        fun View.getBoundsInWindow(): Rect {
            val topLeft = getLocationInWindow()
            return Rect(
                topLeft.x, topLeft.y, (topLeft.x + width), (topLeft.y + height)
            )
        }


        @JvmStatic
        fun String.hasPermission(): Boolean {
            // AppLifecycleManager.instance must be set before this is called, or requireNotNull
            // throws.
            val context = requireNotNull(AppLifecycleManager.instance).context
            return t0.f_2.a(
                context, this
            ) == PackageManager.PERMISSION_GRANTED
        }

        @JvmStatic
       fun hasBluetoothPermission(): Boolean {
            return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                // On API 31 and above both permissions must be granted.
                setOf(
                    Manifest.permission.BLUETOOTH, Manifest.permission.BLUETOOTH_CONNECT
                ).all { it.hasPermission() }
            } else {
                Manifest.permission.BLUETOOTH.hasPermission()
            }
        }


    @JvmStatic
        suspend fun fetchUrl(url: URL, timeout: Long): Result<PingUrl> = withContext(Dispatchers.IO) {
            // Exceptions thrown while constructing PingUrl become a failed Result rather than
            // propagating.
            runCatching { PingUrl(url, timeout) }
        }


        @JvmStatic
        fun nullSafeSerializer(serializer: ab.a_2): ab.a_2 {
            // The serializer is returned unchanged when d().g() is true, so S is applied only when
            // that check is false.
            return if (serializer.d().g()) serializer else S(serializer)
        }

        @JvmStatic
       fun mapSerializer(
            keySerializer: ab.a_2, valueSerializer: ab.a_2
        ): G_2 = G_2(keySerializer, valueSerializer)


        @JvmStatic
         suspend fun resolveResolutionIntent(
            result: S6.a_2
        ): PendingIntent? {
            val outcome = runCatching {
                val requests = arrayListOf(
                    V6.f_2(
                        100, 0L
                    ).a()
                )
                val request = V6.h_2(
                    requests, true, false
                )
                val apiCall = w_2.a()
                apiCall.d = D0.e_2(24, request)
                apiCall.b = 2426
                result.e(0, apiCall.a()).await()
            }
            // Only a resolvable failure with status code 6 carries an intent to show.
            val exception = outcome.exceptionOrNull() as? u6.k_2
            // A successful call, any other exception type, or any other status code all yield
            // null.
            return exception?.takeIf { it.a.a_4 == 6 }?.a?.c
        }

        /**
         * Adds a marker for [locationData] to [googleMap] and tags it with the saved location's tag.
         * The marker is green when [selected] is set, red otherwise.
         */
        @JvmStatic
        fun addLocationMarker(
            googleMap: GoogleMap,
            locationData: LocationData,
            selected: Boolean
        ): Marker {
            val markerOptions = MarkerOptions()
            markerOptions.anchor(0.5f, 1.0f)
            markerOptions.visible(true)
            markerOptions.flat(false)
            markerOptions.rotation(0.0f)
            markerOptions.infoWindowAnchor(0.5f, 0.0f)
            markerOptions.alpha(1.0f)
            markerOptions.zIndex(0.0f)
            markerOptions.position(locationData.coordinate.latLng.toLatLng())
            if (selected) {
                markerOptions.icon(BitmapDescriptorFactory.defaultMarker(120.0f))
            } else {
                markerOptions.icon(BitmapDescriptorFactory.defaultMarker(0.0f))
            }
            // A saved location with a null or blank name is titled "-". Any other location uses a
            // string resource.
            markerOptions.title(if (locationData is SavedLocationData) {
                locationData.name?.takeUnless { it.isBlank() } ?: "-"
            } else {
                requireNotNull(AppLifecycleManager.instance).context.getString(2132017985)
            })
            // Adds the marker through the map's delegate.
            val marker: Marker? = try {
                googleMap.addMarker(markerOptions)
            } catch (e: RemoteException) {
                // The RemoteException is rethrown wrapped in RuntimeRemoteException, so callers
                // never see it as a checked exception.
                throw RuntimeRemoteException(e)
            }
            // A null marker makes this throw IllegalArgumentException before any tag is set.
            return requireNotNull(marker?.also {
                val tag = (locationData as? SavedLocationData)?.tags
                // Sets the marker tag through the marker's delegate.
                try {
                    // The tag may be null for locations that are not SavedLocationData.
                    it.tag = tag
                } catch (e: RemoteException) {
                    throw RuntimeRemoteException(e)
                }
            })
        }

        @JvmStatic
        fun clearLeft(it: LocationProvider) {
            it.setLeft(Offset.ZERO)
        }

        @JvmStatic
        fun clearRight(it: LocationProvider) {
            it.setRight(Offset.ZERO)
        }

        @JvmStatic
        fun clearTop(it: LocationProvider) {
            it.setTop(Offset.ZERO)
        }

        @JvmStatic
        fun Map<String, ToggleState?>.filterKeysByValue(predicate: (String) -> Boolean): ArrayList<String> =
            this.filterValues { !(it?.enabled!! || it.hidden) }.keys.filterTo(ArrayList(), predicate)


        @JvmStatic
        fun runTraced(
            tracer: Z1.A_2,
            label: String,
            executor: G1.D_2,
            block: () -> Unit,
        ): Z1.A_2 {
            val liveData = F_2(Z1.A_2.c)
            W6.c_2.r(U8.f_2(executor, tracer, label, block, liveData))
            return Z1.A_2()
        }


        @JvmStatic
       fun computeItemOffset(
            state: F1.Z_2,
            orientationHelper: F1.y_2,
            firstChild: View?,
            lastChild: View?,
            layoutManager: F1.M_2,
            layoutLeftToRight: Boolean,
            orientationHorizontal: Boolean
        ): Int {
            if (layoutManager.v() == 0 || state.b() == 0 || firstChild == null || lastChild == null) {
                    return 0
                }
            val minPosition: Int = Math.min(
                F1.M_2.H(firstChild),
                F1.M_2.H(lastChild)
            )
            val maxPosition: Int = Math.max(
                F1.M_2.H(firstChild),
                F1.M_2.H(lastChild)
            )
            val itemCount: Int = if (orientationHorizontal) {
                // Horizontal counts the items after the last visible child, for example b() = 100
                // and max position 20 gives 79. Otherwise it counts the items before the first
                // visible child.
                Math.max(0, state.b() - maxPosition - 1)
            } else {
                Math.max(0, minPosition)
            }
            return if (!layoutLeftToRight) {
                itemCount
            } else {
                // The count is scaled by the average pixel size per visible item, then the first
                // child's offset from k() is added. For example, 500 px over positions 3..7 is 100
                // px per item, so 10 items give 1000 plus that offset.
                Math.round(
                    itemCount *
                            (abs(orientationHelper.b(lastChild) - orientationHelper.e(firstChild)).toFloat() /
                                    (abs(
                                        F1.M_2.H(firstChild) -
                                                F1.M_2.H(
                                                    lastChild
                                                )
                                    ) + 1)) +
                            (orientationHelper.k() - orientationHelper.e(firstChild))
                )
            }
        }


        @JvmStatic
       fun computeItemExtent(
            state: F1.Z_2,
            orientationHelper: F1.y_2,
            firstChild: View?,
            lastChild: View?,
            layoutManager: F1.M_2,
            layoutLeftToRight: Boolean
        ): Int {
            if (layoutManager.v() == 0 || state.b() == 0 || firstChild == null || lastChild == null) {
                    return 0
                }
            return if (!layoutLeftToRight) {
                // Without layoutLeftToRight the extent is the plain item count from state.b().
                state.b()
            } else {
                (
                        (
                                (orientationHelper.b(lastChild) - orientationHelper.e(firstChild))
                                    .toFloat()
                                        / (
                                        abs(
                            F1.M_2.H(firstChild) -
                                                F1.M_2.H(
                                                    lastChild
                                                )
                                        ) + 1
                                        )
                                ) *
                                state.b()
                        )
                        .toInt()
            }
        }

        @JvmStatic
        fun computeItemSpan(
            state: F1.Z_2,
            orientationHelper: F1.y_2,
            firstChild: View?,
            lastChild: View?,
            layoutManager: F1.M_2,
            layoutLeftToRight: Boolean
        ): Int {
            if (layoutManager.v() == 0 || state.b() == 0 || firstChild == null || lastChild == null) {
                    return 0
                }
            // Positions 3 and 7 give 5, counting both ends.
            return if (!layoutLeftToRight) {
                (
                        abs(
                            F1.M_2.H(firstChild) -
                                    F1.M_2.H(
                                        lastChild
                                    )
                        )
                                + 1
                        )
            } else {
                // The pixel span between the first child's start and the last child's end is
                // capped at l().
                Math.min(
                    orientationHelper.l(),
                    (
                            orientationHelper.b(lastChild) - orientationHelper.e(firstChild)
                            )
                )
            }
        }


        @JvmStatic
        fun buildSet(builder: Set<*>): na.k_2 {
            // The argument must be an na.k_2, or a ClassCastException is thrown.
            val setBuilder = builder as na.k_2
            val backing = setBuilder.a
            // b() runs on the backing store before the size check. When i <= 0 the shared na.k_2.b
            // is returned instead of the argument.
            backing.b()
            return if (backing.i <= 0) na.k_2.b else setBuilder
        }


        @JvmStatic
        fun dropFtsSyncTriggers(db: L1.c_2) {
            // Names are collected and the cursor closed before any DROP runs, so the query is
            // never read while triggers are being dropped.
            val existingTriggers = buildList {
                    db.l("SELECT name FROM sqlite_master WHERE type = 'trigger'")
                        .use { cursor ->
                                while (cursor.moveToNext()) {
                                        add(cursor.getString(0))
                                    }
                            }
                }
            for (triggerName in existingTriggers) {
                    // Only triggers with this prefix are dropped; other triggers are left in
                    // place.
                    if (triggerName.startsWith("room_fts_content_sync_")) {
                            db.e("DROP TRIGGER IF EXISTS $triggerName")
                        }
                }
        }

        /** Reads the error body of [httpError] as text, or returns null when there is none. */
        @JvmStatic
        fun readErrorBody(httpError: Bb.n_2): String? {
            // A missing response or body gives null rather than an empty string.
            val errorBody = httpError.a?.c ?: return null
            val stream = (errorBody.c() as zb.f_2).i()
            // use closes the reader, which also closes the body stream.
            return stream.bufferedReader().use { it.readText() }
        }

        /**
         * Checks that no two value components provide the same interface and that the direct
         * dependencies between [components] form no cycle.
         */
        @JvmStatic
        fun detectDependencyCycles(components: ArrayList<k8.a_2>) {
            val dependencyMap = HashMap<k8.f_2, MutableSet<k8.e_2>>(components.size)
            for (component in components) {
                val node = k8.e_2(component)
                for (providedInterface in component.b) {
                    // Components with e == 0 are keyed as non-set and must have a single provider.
                    // All others share a set key that accepts any number of providers.
                    val isValue = component.e == 0
                    val key = k8.f_2(providedInterface, !isValue)
                    if (!dependencyMap.containsKey(key)) {
                        dependencyMap[key] = HashSet()
                    }
                    val nodes = dependencyMap[key]!!
                    // A duplicate is rejected only when the key is for a value component; set keys
                    // collect every provider.
                    if (nodes.isNotEmpty() && isValue) {
                        throw IllegalArgumentException("Multiple components provide $providedInterface.")
                    }
                    nodes.add(node)
                }
            }
            // Link each node with the providers of its direct dependencies.
            for (nodes in dependencyMap.values) {
                for (node in nodes) {
                    for (dependency in node.a.c) {
                        // Only dependencies with c == 0 become edges, and a dependency with no
                        // registered provider is skipped rather than failing.
                        if (dependency.c == 0) {
                            val isSet = dependency.b == 2
                            // The lookup uses the set key only when dependency.b == 2, so it must
                            // match how providers were keyed above.
                            val providers = dependencyMap[k8.f_2(dependency.a, isSet)] ?: continue
                            for (provider in providers) {
                                node.b.add(provider)
                                provider.c.add(node)
                            }
                        }
                    }
                }
            }
            val allNodes = HashSet<k8.e_2>()
            for (nodes in dependencyMap.values) {
                allNodes.addAll(nodes)
            }
            // Repeatedly remove nodes that nothing depends on; leftovers lie on a cycle.
            val roots = HashSet<k8.e_2>()
            for (node in allNodes) {
                if (node.c.isEmpty()) {
                    roots.add(node)
                }
            }
            var processed = 0
            // Roots are nodes nothing depends on. Removing one can free its dependencies to become
            // roots in turn.
            while (roots.isNotEmpty()) {
                val node = roots.iterator().next()
                roots.remove(node)
                processed++
                for (dependency in node.b) {
                    dependency.c.remove(node)
                    if (dependency.c.isEmpty()) {
                        roots.add(dependency)
                    }
                }
            }
            // Every processed node has been removed from the graph, so matching the component
            // count means no node is left on a cycle. Nodes are created once per component, even
            // when one component sits in several provider sets.
            if (processed == components.size) {
                return
            }
            val cycle = ArrayList<k8.a_2>()
            for (node in allNodes) {
                // Nodes still holding both dependents and dependencies are reported. A node that
                // only hangs off a cycle can remain too, so the list may be wider than the cycle
                // itself.
                if (node.c.isNotEmpty() && node.b.isNotEmpty()) {
                    cycle.add(node.a)
                }
            }
            throw k8.h_2("Dependency cycle detected: " + Arrays.toString(cycle.toArray()))
        }


    }







}
