/*
 * Collects standalone helpers in the companion of an abstract class, next to seven abstract
 * members that subclasses must implement. The helpers cover Room and SQLite cursors, headers and
 * triggers, view geometry, permission checks, Play Services location settings and map markers,
 * kotlinx serializers, RecyclerView scroll metrics and a dependency-cycle check over component
 * lists. They share no state except the volatile sharedInstance field. The permission and
 * marker-title helpers read the context from AppLifecycleManager.instance, so that instance must
 * be set before they run or they throw IllegalArgumentException.
 */
package app.util2

import app.R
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
import androidx.lifecycle.MutableLiveData
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.OrientationHelper
import androidx.recyclerview.widget.RecyclerView
import androidx.room.RoomDatabase
import androidx.sqlite.db.SupportSQLiteDatabase
import androidx.sqlite.db.SupportSQLiteQuery
import app.bridge.AppHelper
import t4.AppLifecycleManager
import app.location.LocationData
import app.location.SavedLocationData
import app.location.model.LatLng2
import app.connectivity.PingUrl
import app.provider.LocationProvider
import app.provider.Offset
import app.state.ToggleState
import com.google.android.gms.common.api.ResolvableApiException
import com.google.android.gms.location.LocationRequest
import com.google.android.gms.location.LocationSettingsRequest
import com.google.android.gms.location.SettingsClient
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.model.BitmapDescriptorFactory
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.Marker
import com.google.android.gms.maps.model.MarkerOptions
import com.google.android.gms.maps.model.RuntimeRemoteException
import kotlinx.serialization.KSerializer
import kotlinx.serialization.builtins.MapSerializer
import kotlinx.serialization.builtins.nullable
import retrofit2.HttpException
import java.util.concurrent.Executor
import java.io.File
import java.io.FileInputStream
import java.io.IOException
import java.net.URL
import java.nio.ByteBuffer
import java.util.Arrays
import kotlin.time.Duration
import kotlin.math.abs
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.tasks.await
import kotlinx.coroutines.withContext

/**
 * The abstract members have no bodies here, so every concrete subclass must supply all seven; the
 * companion helpers are called without an instance.
 */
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

        // @Volatile makes a write from one thread visible to readers on others, and @JvmField
        // exposes it to Java as a plain static field; it stays null until something assigns it.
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
            db: RoomDatabase,
            sqLiteQuery: SupportSQLiteQuery,
            closeOnRecomposition: Boolean
        ): Cursor {
            // The null argument passes no cancellation signal to the query.
            val cursor = db.query(sqLiteQuery, null)
            if (closeOnRecomposition && cursor is AbstractWindowedCursor) {
                val rowsInCursor = cursor.count
                // Without a window nothing is loaded yet, so the row count stands in and the size
                // check below cannot trigger a copy on its own.
                val rowsInWindow =
                    if (cursor.hasWindow()) {
                        cursor.window.numRows
                    } else {
                        rowsInCursor
                    }
                // For example, a 5000-row result whose window holds 1200 rows is copied, while a
                // result that fits its window is returned as is on API 23 and above.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M || rowsInWindow < rowsInCursor) {
                    // Manually copy all result rows to MatrixCursor
                    cursor.use {
                        // The use block closes the source cursor even when the copy throws, so
                        // only the in-memory copy remains open.
                        val matrixCursor = MatrixCursor(cursor.columnNames, cursor.count)
                        while (cursor.moveToNext()) {
                            val row = arrayOfNulls<Any>(cursor.columnCount)
                            for (i in row.indices) {
                                // Values keep their SQLite storage type: integers widen to Long
                                // and floats to Double, so column getters on the copy match the
                                // source.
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
                // The shared lock's result is not kept; any lock taken is released when use closes
                // the channel.
                channel.tryLock(60, 4, true)
                channel.position(60)
                if (channel.read(buffer) != 4) {
                    throw IOException("Bad database header, unable to read 4 bytes at offset 60")
                }
                // Rewinding resets the position to 0 after the read advanced it; getInt then reads
                // the 4 bytes big-endian, ByteBuffer's default order.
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
            // This resolves to View's own getLocationInWindow(IntArray), because a member beats an
            // extension, so the call does not recurse.
            getLocationInWindow(location)
            return Point(location[0], location[1])
        }

        @JvmStatic
        fun View.getBoundsInWindow(): Rect {
            // For a view at (10, 20) that is 100 by 50 pixels, this gives Rect(10, 20, 110, 70).
            val topLeft = getLocationInWindow()
            return Rect(
                topLeft.x, topLeft.y, (topLeft.x + width), (topLeft.y + height)
            )
        }


        @JvmStatic
        fun String.hasPermission(): Boolean {
            // requireNotNull throws IllegalArgumentException when no AppLifecycleManager instance
            // exists yet.
            val context = requireNotNull(AppLifecycleManager.instance).context
            return ContextCompat.checkSelfPermission(
                context, this
            ) == PackageManager.PERMISSION_GRANTED
        }

        @JvmStatic
       fun hasBluetoothPermission(): Boolean {
            // From API 31 both permissions must be granted, so a missing BLUETOOTH_CONNECT returns
            // false even when BLUETOOTH is granted.
            return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                setOf(
                    Manifest.permission.BLUETOOTH, Manifest.permission.BLUETOOTH_CONNECT
                ).all { it.hasPermission() }
            } else {
                Manifest.permission.BLUETOOTH.hasPermission()
            }
        }


    @JvmStatic
        internal suspend fun fetchUrl(url: URL, timeout: Duration): Result<PingUrl> = withContext(Dispatchers.IO) {
            // Any exception thrown while constructing PingUrl becomes a failed Result instead of
            // propagating, and the work runs on the IO dispatcher.
            runCatching { PingUrl(url, timeout) }
        }


        @JvmStatic
        fun nullSafeSerializer(serializer: KSerializer<*>): KSerializer<*> {
            // The serializer is returned unchanged when its descriptor is nullable, so the nullable
            // wrapper is applied only when that check is false.
            @Suppress("UNCHECKED_CAST")
            return if (serializer.descriptor.isNullable) serializer else (serializer as KSerializer<Any>).nullable
        }

        @JvmStatic
       fun mapSerializer(
            keySerializer: KSerializer<Any?>, valueSerializer: KSerializer<Any?>
        ): KSerializer<Map<Any?, Any?>> = MapSerializer(keySerializer, valueSerializer)


        @JvmStatic
         suspend fun resolveResolutionIntent(
            result: SettingsClient
        ): PendingIntent? {
            val outcome = runCatching {
                // A single location request is checked; setAlwaysShow(true) asks for the settings
                // dialog without a "never" option, and setNeedBle(false) leaves Bluetooth scanning
                // out of the check.
                val requests = arrayListOf(
                    LocationRequest.Builder(
                        100, 0L
                    ).build()
                )
                val request = LocationSettingsRequest.Builder()
                    .addAllLocationRequests(requests).setAlwaysShow(true).setNeedBle(false).build()
                result.checkLocationSettings(request).await()
            }
            // Only a resolvable failure with status code 6 carries an intent to show.
            val exception = outcome.exceptionOrNull() as? ResolvableApiException
            // When the settings check succeeds, or fails with any other exception type or status
            // code, the result is null, so null means there is nothing to resolve.
            return exception?.takeIf { it.status.statusCode == 6 }?.status?.resolution
        }

        /**
         * Adds a marker for [locationData] to [googleMap] and tags it with the saved location's photo
         * path (its info window shows the photo).
         * The marker is green when [selected] is set, red otherwise.
         */
        @JvmStatic
        fun addLocationMarker(
            googleMap: GoogleMap,
            locationData: LocationData,
            selected: Boolean
        ): Marker {
            val markerOptions = MarkerOptions()
            // Anchoring at (0.5, 1.0) puts the bottom centre of the icon on the position, and the
            // info window anchor at (0.5, 0.0) places the window above the icon's top centre.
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
            markerOptions.title(if (locationData is SavedLocationData) {
                // A saved location whose name is null or blank gets "-", so the title is never
                // empty for saved entries.
                locationData.name?.takeUnless { it.isBlank() } ?: "-"
            } else {
                requireNotNull(AppLifecycleManager.instance).context.getString(R.string.map_new_location_title)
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
                // Only saved locations carry a photo path, so other locations get a null tag.
                val tag = (locationData as? SavedLocationData)?.photoPath
                // Sets the marker tag through the marker's delegate.
                try {
                    it.tag = tag
                } catch (e: RemoteException) {
                    throw RuntimeRemoteException(e)
                }
            })
        }

        @JvmStatic
        fun clearLeft(it: LocationProvider) {
            // clearLeft, clearRight and clearTop each reset one edge to Offset.ZERO and leave the
            // other edges unchanged.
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

        // Keeps entries that are neither enabled nor hidden, then keeps the keys the predicate
        // accepts, in map iteration order. For example, with a disabled, visible "a" and an
        // enabled "b", only "a" can pass.
        @JvmStatic
        fun Map<String, ToggleState?>.filterKeysByValue(predicate: (String) -> Boolean): ArrayList<String> =
            this.filterValues { !(it?.enabled!! || it.hidden) }.keys.filterTo(ArrayList(), predicate)


        @JvmStatic
        fun runTraced(
            tracer: Z1.A_2,
            label: String,
            executor: Executor,
            block: () -> Unit,
        ): Z1.A_2 {
            // The live data starts at Z1.A_2.c and goes, with the executor, tracer, label and
            // block, into the U8.f_2 handed to W6.c_2.r.
            val liveData = MutableLiveData(Z1.A_2.c)
            W6.c_2.r(U8.f_2(executor, tracer, label, block, liveData))
            // The caller gets a newly constructed Z1.A_2, not the tracer passed in or the live
            // data.
            return Z1.A_2()
        }


        @JvmStatic
       fun computeItemOffset(
            state: RecyclerView.State,
            orientationHelper: OrientationHelper,
            firstChild: View?,
            lastChild: View?,
            layoutManager: RecyclerView.LayoutManager,
            layoutLeftToRight: Boolean,
            orientationHorizontal: Boolean
        ): Int {
            // All three compute helpers return 0 under this same guard, so an empty adapter or a
            // missing boundary child yields no scroll metric.
            if (layoutManager.childCount == 0 || state.itemCount == 0 || firstChild == null || lastChild == null) {
                    return 0
                }
            val minPosition: Int = Math.min(
                layoutManager.getPosition(firstChild),
                layoutManager.getPosition(lastChild)
            )
            val maxPosition: Int = Math.max(
                layoutManager.getPosition(firstChild),
                layoutManager.getPosition(lastChild)
            )
            // Horizontal counts the items after the last visible position, and vertical counts
            // those before the first. With 50 items and positions 10 to 14 visible, that is 35 or
            // 10.
            val itemCount: Int = if (orientationHorizontal) {
                Math.max(0, state.itemCount - maxPosition - 1)
            } else {
                Math.max(0, minPosition)
            }
            // Without layoutLeftToRight the offset is an item count, not pixels.
            return if (!layoutLeftToRight) {
                itemCount
            } else {
                // Average pixels per visible item times the hidden items, plus how far the first
                // child starts before the padding. With positions 10 to 14 spanning 500 px, the
                // first child at -20 and padding 0, vertical gives 10 * 100 + 20 = 1020.
                Math.round(
                    itemCount *
                            (abs(orientationHelper.getDecoratedEnd(lastChild) - orientationHelper.getDecoratedStart(firstChild)).toFloat() /
                                    (abs(
                                        layoutManager.getPosition(firstChild) -
                                                layoutManager.getPosition(lastChild)
                                    ) + 1)) +
                            (orientationHelper.startAfterPadding - orientationHelper.getDecoratedStart(firstChild))
                )
            }
        }


        @JvmStatic
       fun computeItemExtent(
            state: RecyclerView.State,
            orientationHelper: OrientationHelper,
            firstChild: View?,
            lastChild: View?,
            layoutManager: RecyclerView.LayoutManager,
            layoutLeftToRight: Boolean
        ): Int {
            if (layoutManager.childCount == 0 || state.itemCount == 0 || firstChild == null || lastChild == null) {
                    return 0
                }
            // In pixel mode the average visible item size is scaled to the whole list and
            // truncated. Positions 10 to 14 spanning 500 px with 50 items give 100 * 50 = 5000.
            return if (!layoutLeftToRight) {
                // Without layoutLeftToRight the extent is the plain item count from state.itemCount.
                state.itemCount
            } else {
                (
                        (
                                (orientationHelper.getDecoratedEnd(lastChild) - orientationHelper.getDecoratedStart(firstChild))
                                    .toFloat()
                                        / (
                                        abs(
                            layoutManager.getPosition(firstChild) -
                                                layoutManager.getPosition(lastChild)
                                        ) + 1
                                        )
                                ) *
                                state.itemCount
                        )
                        .toInt()
            }
        }

        @JvmStatic
        fun computeItemSpan(
            state: RecyclerView.State,
            orientationHelper: OrientationHelper,
            firstChild: View?,
            lastChild: View?,
            layoutManager: RecyclerView.LayoutManager,
            layoutLeftToRight: Boolean
        ): Int {
            if (layoutManager.childCount == 0 || state.itemCount == 0 || firstChild == null || lastChild == null) {
                    return 0
                }
            // Without layoutLeftToRight the span is the count of positions from first to last
            // child, inclusive. Positions 10 to 14 give 5.
            return if (!layoutLeftToRight) {
                (
                        abs(
                            layoutManager.getPosition(firstChild) -
                                    layoutManager.getPosition(lastChild)
                        )
                                + 1
                        )
            } else {
                // The pixel span is capped at the helper's total space. A 500 px run in a 480 px
                // area returns 480.
                Math.min(
                    orientationHelper.totalSpace,
                    (
                            orientationHelper.getDecoratedEnd(lastChild) - orientationHelper.getDecoratedStart(firstChild)
                            )
                )
            }
        }


        @JvmStatic
        fun buildSet(builder: Set<*>): na.k_2 {
            // The cast throws ClassCastException when the set is not an na.k_2.
            val setBuilder = builder as na.k_2
            val backing = setBuilder.a
            backing.b()
            // When backing.i is 0 or less, the shared na.k_2.b is returned instead of the builder.
            return if (backing.i <= 0) na.k_2.b else setBuilder
        }


        @JvmStatic
        fun dropFtsSyncTriggers(db: SupportSQLiteDatabase) {
            // All trigger names are collected and the cursor closed before any DROP runs, so no
            // statement executes while the query is still being read.
            val existingTriggers = buildList {
                    db.query("SELECT name FROM sqlite_master WHERE type = 'trigger'")
                        .use { cursor ->
                                while (cursor.moveToNext()) {
                                        add(cursor.getString(0))
                                    }
                            }
                }
            for (triggerName in existingTriggers) {
                    // Only triggers with this prefix are dropped; IF EXISTS keeps a repeated or
                    // already removed name from failing.
                    if (triggerName.startsWith("room_fts_content_sync_")) {
                            db.execSQL("DROP TRIGGER IF EXISTS $triggerName")
                        }
                }
        }

        /** Reads the error body of [httpError] as text, or returns null when there is none. */
        @JvmStatic
        fun readErrorBody(httpError: HttpException): String? {
            // A missing response or a missing error body both give null without reading anything.
            val errorBody = httpError.response()?.errorBody() ?: return null
            val stream = errorBody.source().inputStream()
            // readText consumes the whole body, decoded as UTF-8 by bufferedReader's default, and
            // use closes the reader and the underlying stream.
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
                    // The boolean in the key separates value providers from the rest, so set
                    // contributions of one interface share a key, while a second value provider of
                    // that interface throws below.
                    val isValue = component.e == 0
                    val key = k8.f_2(providedInterface, !isValue)
                    if (!dependencyMap.containsKey(key)) {
                        dependencyMap[key] = HashSet()
                    }
                    val nodes = dependencyMap[key]!!
                    // The first value provider of an interface finds the set empty and is
                    // accepted; any later one finds it non-empty and fails.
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
                        // Only dependencies whose c is 0 create edges, and their key uses whether
                        // b is 2, matching the flag used when providers were registered.
                        if (dependency.c == 0) {
                            val isSet = dependency.b == 2
                            // A dependency with no registered provider adds no edge instead of
                            // failing.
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
            // Nodes whose c set is empty start the removal; each processed node takes itself out
            // of the c sets of its providers, freeing those left with none.
            for (node in allNodes) {
                if (node.c.isEmpty()) {
                    roots.add(node)
                }
            }
            var processed = 0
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
            // When every component was processed there is no cycle. For example, A depending on B
            // and B on A leaves both with a non-empty c, so processed stays 0 and the check fails.
            if (processed == components.size) {
                return
            }
            val cycle = ArrayList<k8.a_2>()
            for (node in allNodes) {
                // Only nodes with edges in both directions are reported, so components that merely
                // hang off a cycle are left out of the message.
                if (node.c.isNotEmpty() && node.b.isNotEmpty()) {
                    cycle.add(node.a)
                }
            }
            // The message lists the reported components through their toString values.
            throw k8.h_2("Dependency cycle detected: " + Arrays.toString(cycle.toArray()))
        }


    }







}
