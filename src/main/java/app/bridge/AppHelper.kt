/*
 * Acts as one multipurpose helper whose four untyped public slots are read by different groups of
 * methods: an emoji metadata index, a location-settings prompt, a camera surface config builder,
 * an HTTP call dispatcher, an action-mode bridge, location detail formatting, a Wear intent sender
 * and a preferences-backed Bundle store. Each group casts the slots to the types it expects, so an
 * instance only works for the group whose slots were filled, by one of the two filling
 * constructors or by direct field assignment. The dispatcher methods share one lock on this
 * object: promotion moves calls from a ready deque to a running deque under the lock, and submits
 * them to the executor after releasing it. The Bundle store keeps the last loaded or saved Bundle
 * in a slot, so preferences are parsed at most once until a later parse fails.
 */
package app.bridge

import actionmode.ActionModeAdapter
import androidx.appcompat.view.ActionMode as CompatActionMode
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.IntentSenderRequest
import analytics.Analytics
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.content.res.Resources
import android.graphics.Typeface
import android.net.Uri
import android.os.Bundle
import android.view.ActionMode
import android.view.Menu
import android.view.MenuItem
import androidx.lifecycle.Lifecycle
import camera.DeferredSurface
import camera.SurfaceOutputConfig
import androidx.collection.SimpleArrayMap
import com.google.android.gms.common.internal.Preconditions as Guard
import details.DistanceDetails
import details.LocationDetails
import di.ServiceLocator
import dialogs.GpsDialogResume
import emoji.EmojiGlyph
import emoji.GlyphNode
import emojimeta.MetadataTable
import flatbuf.MetadataItem
import app.location.format.LocationFormatter
import app.location.model.UnitConverter as CoordinateFormat
import app.location.model.MSatelliteInfo
import app.location.model.MValueWithAccuracy
import app.location.model.MLatLngString
import app.location.model.MLatLng
import app.location.model.DistanceUnit
import app.location.model.convert
import app.location.model.format
import geo.TargetLocation
import gps.ResolutionRequests
import httpcall.ClientCall
import httpcall.QueuedCall
import httputil.HttpUtil
import okhttp3.internal.threadFactory
import imaging.SurfaceDynamicRange
import java.io.File
import java.io.InterruptedIOException
import java.nio.ByteBuffer
import java.util.ArrayDeque
import java.util.ArrayList
import java.util.Arrays
import java.util.concurrent.ExecutorService
import java.util.concurrent.RejectedExecutionException
import java.util.concurrent.SynchronousQueue
import java.util.concurrent.ThreadPoolExecutor
import java.util.concurrent.TimeUnit
import kotlin.math.abs
import kotlinx.coroutines.suspendCancellableCoroutine
import com.google.android.gms.tasks.OnSuccessListener
import photo.model.Photo
import measurement.FeatureFlags
import measurement.MeasurementService
import measurement.PrefsStore
import androidx.core.internal.view.SupportMenu
import androidx.appcompat.view.menu.MenuWrapperICS
import androidx.appcompat.view.menu.MenuItemWrapperICS
import androidx.core.internal.view.SupportMenuItem
import model.Address
import model.ImageSource
import model.LocalImage
import model.MeasurementUnits
import app.location.PhotoPath
import model.NoImage
import model.RemoteImage
import model.TrackPoint
import model.Waypoint
import net.ApiEndpoints
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject
import permissions.LocationState
import com.google.android.gms.location.SettingsClient
import app.download.MediaFileManager
import com.google.android.gms.tasks.TaskCompletionSource
import androidx.fragment.app.Fragment
import units.AltitudeFormat
import androidx.core.util.Preconditions
import com.melralor.gps.location.R
import wear.ResultForwarder
import wearlink.WearBridge

// The four untyped slots below take a different meaning depending on which constructor and methods are in use.
class AppHelper : OnSuccessListener<Any?> {

    /**
     * Holds the typeface, the pending GPS dialog callback, the dynamic range, the running
     * synchronous-call deque, the menu wrapper map, the service locator, the Wear completion
     * source or the PrefsStore, depending on the group in use.
     */
    @JvmField
    var holder: Any? = null

    /**
     * Holds the emoji metadata table, the host Fragment, the deferred surface, the lazily built
     * executor, the framework ActionMode callback, the Context for formatting, the Wear request or
     * the preferences key.
     */
    @JvmField
    var config: Any? = null

    /**
     * Holds the glyph trie, the SettingsClient, the surface group id, the running async-call
     * deque, the list of action mode adapters, the MediaFileManager, the Wear intent or the cached
     * Bundle.
     */
    @JvmField
    var cache: Any? = null

    /**
     * Holds the packed codepoint chars, the result launcher, the shared surfaces list, the
     * ready-call deque, the Context for wrappers, the LocationFormatter, the Wear device id or the
     * default Bundle.
     */
    @JvmField
    var handle: Any? = null

    /**
     * Indexes every glyph in a flatbuffer metadata table: each glyph's first codepoint is packed
     * into a char array at two slots per glyph, and each glyph is added to a GlyphNode trie over
     * its codepoint range.
     */
    constructor(typeface: Typeface, metadata: MetadataTable) {
        holder = typeface
        config = metadata
        cache = GlyphNode(1024)

        // A zero offset means the vector field is absent, so the glyph count falls back to 0 and
        // the char array is empty.
        val listOffset: Int = metadata.offset(6)
        val size: Int
        if (listOffset != 0) {
            // Follows the flatbuffer indirection: the int at this position is a relative offset to
            // the vector, whose first int is its length.
            val i3 = metadata.position + listOffset
            size = (metadata.buffer as ByteBuffer).getInt(i3 + (metadata.buffer as ByteBuffer).getInt(i3))
        } else {
            size = 0
        }
        // Two chars per glyph leaves room for a supplementary codepoint that needs a surrogate
        // pair; for example, 3 glyphs give a 6-char array and glyph 2 is written at indexes 4 and
        // 5.
        handle = CharArray(size * 2)

        val countOffset: Int = metadata.offset(6)
        val count: Int
        count = if (countOffset != 0) {
            val i4 = metadata.position + countOffset
            (metadata.buffer as ByteBuffer).getInt(i4 + (metadata.buffer as ByteBuffer).getInt(i4))
        } else {
            0
        }
        // Each EmojiGlyph is built from this instance and its index, so the slots set above must
        // already hold the metadata before this loop runs.
        for (index in 0 until count) {
            val glyph: EmojiGlyph = EmojiGlyph(this, index)
            val item: MetadataItem = glyph.metadataItem()
            val codepointOffset: Int = item.offset(4)
            val codepoint: Int
            // An absent codepoint field yields 0, which is then written as a single char at that
            // glyph's slot.
            codepoint = if (codepointOffset != 0) {
                val i7 = codepointOffset + item.position
                (item.buffer as ByteBuffer).getInt(i7)
            } else {
                0
            }
            // A BMP codepoint fills only the first of its two slots; a supplementary one fills
            // both.
            Character.toChars(codepoint, handle as CharArray, index * 2)
            // Glyphs with no codepoints are rejected with IllegalArgumentException before being
            // added, since the trie range end would otherwise be -1.
            Preconditions.checkArgument(glyph.codepointCount() > 0, "invalid metadata codepoint length")
            val end = glyph.codepointCount() - 1
            (cache as GlyphNode).add(glyph, 0, end)
        }
    }

    /**
     * Returns whether location is enabled, showing the system resolution dialog only when needed,
     * with the Fragment in config, the SettingsClient in cache, the launcher in handle and the
     * pending callback in holder.
     */
    suspend fun ensureLocationEnabled(): Boolean {
        val host: Fragment = config as Fragment
        // Below CREATED the launcher cannot be used, and an enabled setting needs no prompt, so
        // both cases just report the current state.
        if (!host.lifecycle.currentState.isAtLeast(Lifecycle.State.CREATED) || LocationState.isEnabled(host)) {
            return LocationState.isEnabled(host)
        }
        val intentResult: PendingIntent? = ResolutionRequests.request(cache as SettingsClient)
        // No resolution intent means there is nothing to show, so the current state is re-read and
        // returned.
        if (intentResult == null) {
            return LocationState.isEnabled(config as Fragment)
        }
        return suspendCancellableCoroutine<Boolean> { continuation ->
            val callback = GpsDialogResume(continuation, this, 1)
            // holder acts as a one-at-a-time guard: if a dialog is already pending, or the
            // Fragment has dropped below CREATED, this request invokes its callback at once
            // instead of launching a second dialog.
            if (holder as GpsDialogResume? == null &&
                (config as Fragment).lifecycle.currentState.isAtLeast(Lifecycle.State.CREATED)
            ) {
                holder = callback

                val result = runCatching {
                    Analytics.tracker.logEvent("ShowGpsEnablerDialog", emptyMap())
                    val launcher = handle as ActivityResultLauncher<IntentSenderRequest>
                    launcher.launch(IntentSenderRequest.Builder(intentResult.intentSender).build())
                }
                // If logging or launching throws, the stored callback is invoked and the slot
                // cleared so the coroutine does not stay suspended and later requests are not
                // blocked.
                if (result.exceptionOrNull() != null) {
                    (holder as GpsDialogResume?)?.invoke()
                    holder = null
                }
            } else {
                callback.invoke()
            }
        }
    }

    /**
     * Validates and builds a SurfaceOutputConfig from the surface in config, the shared surfaces
     * in handle, the group id in cache and the dynamic range in holder.
     */
    fun buildConfig(): SurfaceOutputConfig {
        var str: String
        // Each missing property appends its name with a leading space, so for example a missing
        // surface and group id yield "Missing required properties: surface surfaceGroupId".
        str = if (config as DeferredSurface? == null) {
            " surface"
        } else {
            ""
        }
        if (handle as List<*>? == null) {
            str = str.plus(" sharedSurfaces")
        }
        if (cache as Int? == null) {
            str = str.plus(" surfaceGroupId")
        }
        if (holder as SurfaceDynamicRange? == null) {
            str = str.plus(" dynamicRange")
        }
        if (!str.isEmpty()) {
            throw IllegalStateException("Missing required properties:".plus(str))
        }
        return SurfaceOutputConfig(
            config as DeferredSurface,
            handle as List<DeferredSurface>,
            cache as Int,
            holder as SurfaceDynamicRange
        )
    }

    /**
     * Lazily builds the dispatcher executor in config; the synchronized getter ensures concurrent
     * first calls share one pool.
     */
    @get:Synchronized
    val executorService: ExecutorService
        get() {
            if (config as ThreadPoolExecutor? == null) {
                val timeUnit: TimeUnit = TimeUnit.SECONDS
                val synchronousQueue: SynchronousQueue<Runnable> = SynchronousQueue<Runnable>()
                val sb: String = " Dispatcher".plus(HttpUtil.clientName)
                val threadFactory = threadFactory(sb, false)
                // No core threads, an unbounded maximum and a SynchronousQueue mean each task is
                // handed straight to an idle thread or a new one, and idle threads exit after 60
                // seconds.
                config = ThreadPoolExecutor(
                    0, Int.MAX_VALUE,
                    60,
                    timeUnit, synchronousQueue, threadFactory
                )
            }
            return config as ThreadPoolExecutor
        }

    /**
     * Removes a finished call from its running deque under the lock, then promotes ready calls
     * after releasing it, because promotion takes the lock itself and submits work outside it.
     */
    fun finishCall(calls: ArrayDeque<Any?>, call: Any?) {
        synchronized(this) {
            // A call that is not in the deque signals a double finish or a wrong deque, so it
            // fails loudly with AssertionError rather than being ignored.
            if (!calls.remove(call)) {
                throw AssertionError("Call wasn't in-flight!")
            }
            this.notifyIdle()
        }
        this.promoteAsyncCalls()
    }

    /**
     * Releases the call's per-host slot before removing it from the running async deque, so the
     * promotion that follows sees the freed host capacity.
     */
    fun finishAsyncCall(call: QueuedCall) {
        call.hostCalls.decrementAndGet()
        this.finishCall(cache as ArrayDeque<Any?>, call)
    }

    /**
     * Returns the cached adapter whose wrapped mode is the same instance, matched by identity, or
     * creates and stores a new one; entries are only added here, never removed.
     */
    fun obtainActionMode(mode: CompatActionMode): ActionModeAdapter {
        val c: ArrayList<ActionModeAdapter?> = cache as ArrayList<ActionModeAdapter?>
        for (e: ActionModeAdapter? in c) {
            if (e != null && e.wrapped === mode) {
                return e
            }
        }
        val e2 = ActionModeAdapter(handle as Context, mode)
        c.add(e2)
        return e2
    }

    @Synchronized
    fun notifyIdle() {
    }

    @Synchronized
    fun checkRunningLimit() {
    }

    @Synchronized
    fun checkPerHostLimit() {
    }

    /**
     * Builds a LocationDetails from a possibly null record, using the LocationFormatter in handle
     * and the Context in config; every missing value becomes "-".
     */
    fun formatLocation(record: TrackPoint?, measurementUnits: MeasurementUnits): LocationDetails {
        val formatter: LocationFormatter = handle as LocationFormatter
        val format: CoordinateFormat = measurementUnits.coordinateFormat
        val position: MLatLng? = record?.fix()?.coordinate?.latLng
        val coordinates: MLatLngString = if (position != null) {
            format.convert(position)
        } else {
            MLatLngString("-", "-")
        }
        val directAltitude: Number? = record?.altitude()
        val value: Number?
        value = if (directAltitude == null) {
            val elevation: MValueWithAccuracy? = record?.elevation()
            elevation?.value
        } else {
            directAltitude
        }
        val altitudeMeters: String?
        altitudeMeters = if (value != null) {
            val doubleValue: Double = value.toDouble()
            val altitudeUnit: DistanceUnit = measurementUnits.altitudeUnit
            val altSystem = DistanceUnit.Meter
            // Altitude is held in meters and converted to the chosen unit; the sign picks the
            // suffix and the magnitude is formatted, so -12 m in meters formats 12 with " b.s.l".
            val convert: Double = altSystem.convert(doubleValue, altitudeUnit)

            AltitudeFormat.format(
                abs(convert), altitudeUnit,
                true,
                if (convert >= 0) " a.s.l" else " b.s.l"
            )
        } else {
            null
        }
        val altitude: String
        if (altitudeMeters == null) {
            altitude = "-"
        } else {
            altitude = altitudeMeters
        }
        val time: String = record?.fix()?.let { LocationFormatter.formatDateTime(it.coordinate.readDate) } ?: "-"
        val radius: String?
        val description: String?
        if (record is Waypoint) {
            radius = record.radius?.let { measurementUnits.distanceUnit.format(it.toDouble(), true) }
            description = record.description
        } else {
            description = null
            radius = null
        }
        val hasDescription: Boolean = (record as? Waypoint)?.description != null
        val context: Context = config as Context
        val name: String
        // A waypoint without a name shows "-", while any other record, including a null one, shows
        // the localized unknown string.
        name = if (record is Waypoint) {
            record.name ?: "-"
        } else {
            context.getString(R.string.unknown)
        }
        val speed: String =
            record?.fix()?.speed?.let { measurementUnits.speedUnit.format(it.value, true) } ?: "-"
        val bearingValue: MValueWithAccuracy? = record?.fix()?.bearing
        val bearing: String =
            bearingValue?.let { formatter.formatHeading(it.value) } ?: "-"
        val addressInfo: Address? = record?.address()
        val address: String = addressInfo?.line ?: "-"
        val locality: String = addressInfo?.locality ?: "-"
        val region: String = addressInfo?.region ?: "-"
        val postalCode: String = addressInfo?.postalCode ?: "-"

        // Each non-null address part is appended with a trailing ", ", so line "Main St" and
        // region "CA" alone give "Main St, CA, " before trimming.
        var addressBuilder = StringBuilder()
        val addr1Str: String = addressInfo?.line?.plus(", ") ?: ""
        addressBuilder = addressBuilder.append(addr1Str)
        val addr2Str: String = addressInfo?.locality?.plus(", ") ?: ""
        addressBuilder = addressBuilder.append(addr2Str)
        val addr3Str: String = addressInfo?.region?.plus(", ") ?: ""
        addressBuilder = addressBuilder.append(addr3Str)
        val addr4Str: String = addressInfo?.postalCode?.plus(", ") ?: ""
        var addr: String? = addressBuilder.append(addr4Str).toString()

        // Drop surrounding whitespace first, then any leading or trailing separators.
        addr = addr!!.trim().trim(',')
        // Trimming turns the example into "Main St, CA"; when every part is null the result is
        // empty and falls back to "-".
        if (addr.isEmpty()) {
            addr = null
        }
        val fullAddress: String = addr ?: "-"
        val counts: MSatelliteInfo? = record?.counts()
        val satellites: String =
            counts?.let { "${it.numberOfUsedSatellites}/${it.numberOfSatellites}" } ?: "-"

        val pair: Pair<String, String>
        // UTM and MGRS coordinates use easting and northing labels and short tags, while every
        // other format uses latitude and longitude.
        pair = if (format == CoordinateFormat.UTM || format == CoordinateFormat.MGRS) {
            Pair(
                context.getString(R.string.easting_n),
                context.getString(R.string.northing)
            )
        } else {
            Pair(
                context.getString(R.string.latitude_n),
                context.getString(R.string.longitude_n)
            )
        }
        val photo: ImageSource = resolveImage((record as? Waypoint)?.photo)
        val preview: ImageSource = resolveImage((record as? Waypoint)?.preview)
        return LocationDetails(
            coordinates.latitude,
            coordinates.longitude,
            pair.first,
            pair.second,
            if (format == CoordinateFormat.UTM || format == CoordinateFormat.MGRS) "N" else "LAT",
            if (format == CoordinateFormat.UTM || format == CoordinateFormat.MGRS) "E" else "LON",
            name, time, altitude, speed, bearing, address,
            locality,
            region,
            postalCode,
            fullAddress,
            satellites,
            photo,
            preview,
            description ?: "-", hasDescription,
            radius ?: "-",
            record,
        )
    }

    /**
     * Builds a Photo holding both a local file, when the id resolves to an existing file, and a
     * remote URI, when a cloud path is set; either may be null.
     */
    fun buildMediaSource(media: PhotoPath): Photo {
        var uri: Uri? = null
        val w: File? = media.local?.let { id ->
            (cache as MediaFileManager).getExistingFile(id).getOrNull()
        }
        val path: String? = media.cloud
        if (path != null) {
            (holder as ServiceLocator).endpoints as ApiEndpoints
            val uri2: Uri = Uri.parse("https://files.example/media/".plus(path))
            uri = uri2
        }
        val source: Photo = Photo(w, uri)
        return source
    }

    /**
     * Picks one image source in priority order: an existing local file, then a remote path, then
     * NoImage.
     */
    fun resolveImage(media: PhotoPath?): ImageSource {
        var path: String?
        if (media != null) {
            val localId: String? = media.local
            // A local id whose file cannot be found falls through to the cloud path, so a record
            // with both still shows the remote image.
            if (localId != null) {
                val file: File? = (cache as MediaFileManager).getExistingFile(localId).getOrNull()
                if (file != null) {
                    val k2: ImageSource = LocalImage(file)
                    return k2
                }
            }
        }
        if (media != null) {
            path = media.cloud
            if (path != null) {
                (holder as ServiceLocator).endpoints as ApiEndpoints
                val sb: String = "https://files.example/media/".plus(path)
                val h2: ImageSource = RemoteImage(sb)
                return h2
            }
        }
        return NoImage
    }

    /**
     * Adds to the location details the distance from the target's fix to the record's fix,
     * formatted in the chosen distance unit.
     */
    fun formatWithDistance(
        record: TrackPoint?,
        target: TargetLocation?,
        measurementUnits: MeasurementUnits
    ): DistanceDetails {
        val details: LocationDetails = formatLocation(record, measurementUnits)
        var str2: String? = null
        val from: MLatLng? = target?.fix?.coordinate?.latLng
        if (from != null && record != null) {
            val to: MLatLng? = record.fix()?.coordinate?.latLng
            if (to != null) {
                val distance: Double = from.distanceTo(to)
                str2 = measurementUnits.distanceUnit.format(distance, true)
            }
        }
        // Either end lacking a coordinate leaves the distance as "-".
        return DistanceDetails(details, if (str2 != null) str2 else "-")
    }

    /**
     * Bridges a support action item click to the framework ActionMode.Callback in config by
     * wrapping both the mode and the item.
     */
    fun dispatchMenuItemClick(mode: CompatActionMode, item: MenuItem): Boolean {
        val e: ActionModeAdapter = obtainActionMode(mode)
        val actionMode: MenuItem = MenuItemWrapperICS(handle as Context, item as SupportMenuItem)
        return (config as ActionMode.Callback).onActionItemClicked(e, actionMode)
    }

    /**
     * Bridges action mode creation, reusing one MenuWrapperICS per support menu through the map in
     * holder so repeated calls pass the same wrapper.
     */
    fun dispatchCreateActionMode(mode: CompatActionMode, menuBuilder: SupportMenu): Boolean {
        val e: ActionModeAdapter = obtainActionMode(mode)
        val menus = holder as SimpleArrayMap<SupportMenu, Menu>
        var menu: Menu? = menus.get(menuBuilder)
        if (menu == null) {
            menu = MenuWrapperICS(handle as Context, menuBuilder)
            menus.put(menuBuilder, menu)
        }
        return (config as ActionMode.Callback).onCreateActionMode(e, menu)
    }

    /**
     * Handles the resolved package name for a Wear request: the request in config, the device id
     * in handle, the completion source in holder and the base intent in cache.
     */
    override fun onSuccess(o: Any?) {
        // A null result is replaced with a fixed default package string, so only an empty string
        // reaches the not-connected branch.
        var s: String? = o as String?
        if (s == null) {
            s = "com.google.android.wearable.app"
        }
        val length = s.length
        val request: WearRequest = config as WearRequest
        val deviceId: String = handle as String
        if (length == 0) {
            val error = Resources.NotFoundException("Device " + deviceId + " is not connected")
            // The empty case fails the request's own completion with NotFoundException naming the
            // device.
            request.completion.setException(error)
        } else {
            // The success path hands the completion source in holder to the forwarder and
            // broadcasts the remote intent through the bridge's context.
            val forwarder = ResultForwarder(holder as TaskCompletionSource<Any?>, 1)
            val intent2: Intent = WearBridge.remoteIntent(cache as Intent, forwarder, deviceId, s)
            val context: Context = (request.bridge as WearBridge).context as Context
            context.sendBroadcast(intent2)
        }
    }

    /**
     * Moves ready calls from handle into the running async deque in cache, respecting a limit of
     * 64 running calls and 5 per host, then submits them outside the lock.
     */
    fun promoteAsyncCalls() {
        val arrayList = ArrayList<QueuedCall>()
        synchronized(this) {
            val iterator: MutableIterator<QueuedCall> =
                (handle as ArrayDeque<QueuedCall>).iterator()
            while (iterator.hasNext()) {
                val call: QueuedCall = iterator.next()
                val size = (cache as ArrayDeque<*>).size
                checkRunningLimit()
                // The running-size check comes first, so reaching 64 stops the scan even if later
                // calls would fit by host; for example, with 63 running, a call whose host has 5
                // is skipped, the next is promoted, and the loop then stops at 64.
                if (size >= 64) {
                    break
                }
                val hostCount = call.hostCalls.get()
                checkPerHostLimit()
                // A host at its limit is skipped rather than ending the scan, so calls to other
                // hosts behind it can still be promoted in order.
                if (hostCount >= 5) {
                    continue
                }
                // Removal through the iterator keeps the deque consistent while scanning, and the
                // host count is raised before the call can run.
                iterator.remove()
                call.hostCalls.incrementAndGet()
                arrayList.add(call)
                (cache as ArrayDeque<QueuedCall>).add(call)
            }
            runningCallsCount()
        }
        var i = 0
        while (i < arrayList.size) {
            val asyncCall: QueuedCall = arrayList[i]
            i++
            val executorService: ExecutorService = this.executorService
            val clientCall: ClientCall = asyncCall.call
            try {
                try {
                    (executorService as ThreadPoolExecutor).execute(asyncCall)
                    // A successful submission skips the finish below; only a rejected or throwing
                    // submission is finished in this method.
                    continue
                } catch (e2: RejectedExecutionException) {
                    // Rejection is reported to the call and its callback as an
                    // InterruptedIOException with the rejection as cause, then the call is
                    // finished so its running slot and host count are released.
                    val interruptedIOException: InterruptedIOException = InterruptedIOException("executor rejected")
                    interruptedIOException.initCause(e2)
                    clientCall.noteFailure(interruptedIOException)
                    asyncCall.callback.onFailure(interruptedIOException)
                }
            } catch (th: Throwable) {
                clientCall.client.dispatcher.finishAsyncCall(asyncCall)
                throw th
            }
            clientCall.client.dispatcher.finishAsyncCall(asyncCall)
        }
    }

    /**
     * Counts running async calls in cache plus running synchronous calls in holder under the lock.
     */
    @Synchronized
    fun runningCallsCount(): Int {
        return (cache as ArrayDeque<*>).size + (holder as ArrayDeque<*>).size
    }

    /**
     * Returns the persisted Bundle stored under the key in config, parsing preferences only while
     * cache holds no Bundle and falling back to the default Bundle in handle.
     */
    fun loadBundle(): Bundle {
        val b1: Bundle? = cache as Bundle?
        val store: PrefsStore = holder as PrefsStore
        if (b1 == null) {
            val string: String? = store.preferences().getString(
                config as String, null
            )
            if (string != null) {
                try {
                    val bundle: Bundle = Bundle()
                    // The stored form is a JSON array of objects with name, type tag and string
                    // value; for example [{"n":"count","t":"l","v":"42"}] yields a long count of
                    // 42.
                    val jSONArray = JSONArray(string)
                    var i = 0
                    while (i < jSONArray.length()) {
                        try {
                            val jsonObject: JSONObject = jSONArray.getJSONObject(i)
                            val key: String = jsonObject.getString("n")
                            val type: String = jsonObject.getString("t")
                            when (type) {
                                "s" -> bundle
                                    .putString(key, jsonObject.getString("v"))
                                "d" -> bundle
                                    .putDouble(key, jsonObject.getString("v").toDouble())
                                "l" -> bundle
                                    .putLong(key, jsonObject.getString("v").toLong())
                                "ia" -> {
                                    // Array entries are only restored while the array flag is on;
                                    // otherwise they are skipped without logging.
                                    if ((store.service as MeasurementService).flags.isEnabled(
                                            null,
                                            FeatureFlags.ARRAY_VALUES
                                        )
                                    ) {
                                        // The value is the text from Arrays.toString, such as "[1,
                                        // 2]", which parses as a JSON array; optInt gives 0 for an
                                        // element that is not a number.
                                        val jSONArray2 =
                                            JSONArray(jsonObject.getString("v"))
                                        val iArr =
                                            IntArray(jSONArray2.length())
                                        var i2 = 0
                                        while (i2 < iArr.size) {
                                            iArr[i2] = jSONArray2.optInt(i2)
                                            i2++
                                        }
                                        bundle.putIntArray(key, iArr)
                                    }
                                }
                                "la" -> {
                                    if ((store.service as MeasurementService).flags.isEnabled(
                                            null,
                                            FeatureFlags.ARRAY_VALUES
                                        )
                                    ) {
                                        val jSONArray3 =
                                            JSONArray(jsonObject.getString("v"))
                                        val jArr =
                                            LongArray(jSONArray3.length())
                                        var i3 = 0
                                        while (i3 < jArr.size) {
                                            jArr[i3] = jSONArray3.optLong(i3)
                                            i3++
                                        }
                                        bundle.putLongArray(key, jArr)
                                    }
                                }
                                else -> store.logger().error.logValue(
                                    type,
                                    "Unrecognized persisted bundle type. Type"
                                )
                            }
                        } catch (e2: JSONException) {
                            store.logger().error.log("Error reading value from SharedPreferences. Value dropped")
                        } catch (e2: NumberFormatException) {
                            store.logger().error.log("Error reading value from SharedPreferences. Value dropped")
                        }
                        i++
                    }
                    cache = bundle
                } catch (e4: JSONException) {
                    store.logger().error.log("Error loading bundle from SharedPreferences. Values will be lost")
                }
            }
            if (cache as Bundle? == null) {
                cache = handle as Bundle?
            }
        }
        // Without the copy flag, callers get the cached Bundle itself and their edits change it;
        // with the flag, each call returns a fresh copy.
        if (!(store.service as MeasurementService).flags.isEnabled(
                null,
                FeatureFlags.COPY_BUNDLES
            )
        ) {
            val c1: Bundle? = cache as Bundle?
            Guard.checkNotNull(c1)
            return c1!!
        }
        val b2: Bundle? = cache as Bundle?
        Guard.checkNotNull(b2)
        return Bundle(b2)
    }

    /**
     * Persists a Bundle under the key in config and caches it so the next load returns it without
     * reading preferences; null is treated as an empty Bundle.
     */
    fun saveBundle(bundle: Bundle?) {
        val bundle1: Bundle
        val store: PrefsStore = this.holder as PrefsStore
        if (bundle == null) {
            bundle1 = Bundle()
        } else if (!(store.service as MeasurementService).flags.isEnabled(null, FeatureFlags.COPY_BUNDLES)) {
            bundle1 = bundle
        } else {
            bundle1 = Bundle(bundle)
        }
        val edit: SharedPreferences.Editor = store.preferences().edit()
        // An empty Bundle removes the key instead of writing an empty array.
        if (bundle1.size() == 0) {
            edit.remove(this.config as String)
        } else {
            val jSONArray = JSONArray()
            for (str in bundle1.keySet()) {
                val value = bundle1.get(str)
                // Null values are skipped, so they do not survive a save and load.
                if (value != null) {
                    try {
                        val jSONObject = JSONObject()
                        jSONObject.put("n", str)
                        if ((store.service as MeasurementService).flags.isEnabled(
                                null,
                                FeatureFlags.ARRAY_VALUES
                            )
                        ) {
                            // With the array flag on, int and long arrays are written as
                            // Arrays.toString text; other types such as Int or Boolean are logged
                            // and skipped because only Long and Double match the number cases.
                            if (value is String) {
                                jSONObject.put("v", value.toString())
                                jSONObject.put("t", "s")
                            } else if (value is Long) {
                                jSONObject.put("v", value.toString())
                                jSONObject.put("t", "l")
                            } else if (value is IntArray) {
                                jSONObject.put("v", Arrays.toString(value))
                                jSONObject.put("t", "ia")
                            } else if (value is LongArray) {
                                jSONObject.put("v", Arrays.toString(value))
                                jSONObject.put("t", "la")
                            } else if (value is Double) {
                                jSONObject.put("v", value.toString())
                                jSONObject.put("t", "d")
                            } else {
                                store
                                    .logger()
                                    .error
                                    .logValue(
                                        value.javaClass,
                                        "Cannot serialize bundle value to SharedPreferences. Type"
                                    )
                                continue
                            }
                        } else {
                            // Without the flag the value text is written before its type is known,
                            // but the object is discarded by continue when the type is
                            // unsupported.
                            jSONObject.put("v", value.toString())
                            if (value is String) {
                                jSONObject.put("t", "s")
                            } else if (value is Long) {
                                jSONObject.put("t", "l")
                            } else if (value is Double) {
                                jSONObject.put("t", "d")
                            } else {
                                store
                                    .logger()
                                    .error
                                    .logValue(
                                        value.javaClass,
                                        "Cannot serialize bundle value to SharedPreferences. Type"
                                    )
                                continue
                            }
                        }
                        jSONArray.put(jSONObject)
                    } catch (e2: JSONException) {
                        store.logger().error.logValue(
                            e2, "Cannot serialize bundle value to SharedPreferences"
                        )
                    }
                }
            }
            edit.putString(this.config as String, jSONArray.toString())
        }
        // apply writes asynchronously, and the cache is replaced right after so reads in this
        // instance see the new values at once.
        edit.apply()
        this.cache = bundle1
    }

    /**
     * Sets up the Bundle store: the PrefsStore in holder, the non-empty preferences key in config,
     * and an empty default Bundle in handle; an empty key is rejected.
     */
    constructor(store: PrefsStore, key: String) {
        holder = store
        Guard.checkNotEmpty(key)
        config = key

        if ((store.service as MeasurementService).flags.isEnabled(null, FeatureFlags.COPY_BUNDLES)) {
            handle = Bundle()
        } else {
            handle = Bundle()
        }
    }

    /**
     * Leaves all four slots null, so the public fields must be assigned before any method that
     * casts them is called.
     */
    constructor()
}
