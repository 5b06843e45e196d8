/*
 * Bundles four unrelated jobs behind shared untyped fields, chosen by the constructor used:
 * device-orientation updates, binding a ViewPager2 to a TabLayout, one HTTP exchange over a codec,
 * and writing a response body into a disk cache. Each constructor stores different objects in
 * target, source, delegate and state. Each method casts those fields to the types its own role
 * expects, so calling a method on an instance built by another constructor throws a
 * ClassCastException. The done flag is shared as well: it marks orientation updates as started,
 * tabs as attached, an exchange as having failed, or a cache write as aborted.
 */
package app.layout

import android.hardware.Sensor
import android.hardware.SensorManager
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView.Adapter
import androidx.viewpager2.widget.ViewPager2
import codec.ExchangeCodec
import com.google.android.gms.common.internal.Preconditions
import com.google.android.gms.location.DeviceOrientationRequest
import com.google.android.gms.location.FusedOrientationProviderClient
import com.google.android.gms.location.LocationServices
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator.TabConfigurationStrategy
import compass.OrientationCallback
import connection.ExchangeFinder
import connection.RealCall
import connection.RealConnection
import connection.ResponseBodySource
import core.AppContext
import http.Cache
import http.CacheBodySink
import http.ResponseBuilder
import java.io.IOException
import java.lang.ref.WeakReference
import kotlin.time.Duration
import kotlin.time.DurationUnit
import kotlinx.coroutines.tasks.await
import okhttp3.Response
import okhttp3.ResponseBody
import okhttp3.internal.cache.DiskLruCache
import okhttp3.internal.closeQuietly
import okhttp3.internal.http.RealResponseBody
import okhttp3.internal.http2.ConnectionShutdownException
import okhttp3.internal.http2.ErrorCode
import okhttp3.internal.http2.StreamResetException
import okio.Sink
import okio.buffer
import recycler.AdapterChangeObserver

class Coordinator {

    /**
     * Its meaning depends on the role; only abort reads and sets it under a lock.
     */
    var done: Boolean = false
    /**
     * 4 for an exchange, 3 for a cache write, 0 for a tab mediator; the orientation constructor
     * stores whatever value it is given.
     */
    val type: Int
    var target: Any?
    val source: Any?
    val delegate: Any?
    var state: Any? = null

    /**
     * Orientation role: AppContext.instance must already be set, or requireNotNull throws
     * IllegalArgumentException; target is left as an empty WeakReference.
     */
    constructor(type: Int) {
        this.type = type
        target = WeakReference<Any?>(null)
        val app = requireNotNull(AppContext.instance)
        // The served client's public form of the inlined GoogleApi(context, null, API, NO_OPTIONS,
        // DEFAULT_SETTINGS) constructor.
        source = LocationServices.getFusedOrientationProviderClient(app.context)
        val appForSensors = requireNotNull(AppContext.instance)
        // getSystemService may return null, and requireNotNull turns that into an
        // IllegalArgumentException before the cast.
        delegate = requireNotNull(
            ContextCompat.getSystemService(appForSensors.context, SensorManager::class.java)
        ) as SensorManager
        // The callback gets mode 1 only for type 2 and mode 0 for every other type, and it keeps
        // this Coordinator as its owner.
        state = when (type) {
            2 -> OrientationCallback(1, this)
            else -> OrientationCallback(0, this)
        }
    }

    /**
     * Cache-write role: the first call marks the write done, closes the raw body sink and aborts
     * the editor; the lock on the Cache makes a second or concurrent call return early.
     */
    fun abort() {
        synchronized(state as Cache) {
            if (done) {
                return
            }
            done = true
        }
        (source as Sink).closeQuietly()
        // An IOException from abort is swallowed, so this method never throws one.
        try {
            (target as DiskLruCache.Editor).abort()
        } catch (ignored: IOException) {
        }
    }

    /**
     * Tab-mediator role: must be called once, after the ViewPager2 has an adapter. It stores the
     * adapter in state, links page changes, tab selections and adapter changes, then builds the
     * tabs.
     */
    @Suppress("UNCHECKED_CAST")
    fun attach() {
        // A second call throws IllegalStateException.
        if (done) {
            throw IllegalStateException("TabLayoutMediator is already attached")
        }
        val viewPager = source as ViewPager2
        state = viewPager.adapter
        // state is overwritten before the check, so a failed call leaves state null and done
        // false, and a later call can try again.
        if (state == null) {
            throw IllegalStateException("TabLayoutMediator attached before ViewPager2 has an adapter")
        }
        done = true
        val tabLayout = target as TabLayout
        val pageChangeCallback = TabLayoutOnPageChangeCallback(tabLayout)
        // ViewPager2 and TabLayout keep these lists private: their public registrations add to them.
        viewPager.registerOnPageChangeCallback(pageChangeCallback)
        val tabSelectedListener = PagerTabListener(viewPager, 1)
        // Added only if not there yet.
        tabLayout.addOnTabSelectedListener(tabSelectedListener)
        val observer = AdapterChangeObserver(1, this)
        (state as Adapter<*>).registerAdapterDataObserver(observer)
        // Tabs are built before the indicator is positioned, so setScrollPosition sees the full
        // tab list.
        populateTabsFromPagerAdapter()
        // The public form passes updateAnimation = true.
        tabLayout.setScrollPosition(viewPager.currentItem, 0.0f, true, true)
    }

    /**
     * Exchange role: any failure is first recorded on the connection; the RealCall then decides
     * the outcome, and its returned exception is passed back.
     */
    fun bodyComplete(responseDone: Boolean, requestDone: Boolean, e: IOException?): IOException? {
        if (e != null) {
            trackFailure(e)
        }
        val call = target as RealCall
        return call.messageDone(this, requestDone, responseDone, e)
    }

    /**
     * Exchange role: wraps the codec's raw body source in a ResponseBodySource tied to this
     * exchange, and returns it with the Content-Type header and the codec's reported length.
     */
    @Throws(IOException::class)
    fun openResponseBody(response: Response): ResponseBody {
        val codec = delegate as ExchangeCodec
        try {
            val contentType = response.header("Content-Type")
            val contentLength = codec.reportedContentLength(response)
            val rawSource = codec.openResponseBodySource(response)
            val bodySource = ResponseBodySource(this, rawSource, contentLength)
            return RealResponseBody(contentType, contentLength, bodySource.buffer())
        } catch (e: IOException) {
            // The failure is recorded on the connection, then rethrown unchanged.
            trackFailure(e)
            throw e
        }
    }

    /**
     * Clears the tabs and rebuilds one per adapter item, letting the strategy configure tab i for
     * item i, then selects the tab for the pager's current page.
     */
    fun populateTabsFromPagerAdapter() {
        val tabLayout = target as TabLayout
        tabLayout.removeAllTabs()
        // This constructor never sets state, so before attach it is null and only the clearing
        // happens.
        val adapter = state as Adapter<*>?
        if (adapter != null) {
            val adapterCount = adapter.itemCount
            for (i in 0 until adapterCount) {
                val tab = tabLayout.newTab()
                (delegate as TabConfigurationStrategy).onConfigureTab(tab, i)
                // TabLayout.addTab(tab, false), inlined here (the tab appended at the end with its
                // position, the indicator position, the tab view's layout params by mode and gravity):
                // its lists and views are private in the served TabLayout, so its public call.
                tabLayout.addTab(tab, false)
            }
            // With an empty adapter no tab is selected.
            if (adapterCount > 0) {
                val lastItem = tabLayout.tabCount - 1
                // The index is clamped to the last tab: currentItem 7 with 5 tabs selects tab 4.
                val currentItem = Math.min((source as ViewPager2).currentItem, lastItem)
                // A tab that is already selected is not selected again.
                if (currentItem != tabLayout.selectedTabPosition) {
                    tabLayout.selectTab(tabLayout.getTabAt(currentItem), true)
                }
            }
        }
    }

    /**
     * Exchange role: a null builder from the codec is returned as is; a non-null one gets this
     * exchange in its exchange field.
     */
    @Throws(IOException::class)
    fun readResponseHeaders(expectContinue: Boolean): ResponseBuilder? {
        try {
            val builder = (delegate as ExchangeCodec).readResponseHeaders(expectContinue)
            if (builder != null) {
                builder.exchange = this
            }
            return builder
        } catch (e: IOException) {
            trackFailure(e)
            throw e
        }
    }

    /**
     * Orientation role: every exception, including those from the checks below, becomes a failed
     * Result instead of being thrown. Once a request succeeds, done stays true and later calls
     * return success without requesting again.
     */
    suspend fun startOrientationUpdates(interval: Duration): Result<Unit> {
        return runCatching {
            if (!done) {
                // A magnetic field sensor is required, even though the updates come from the fused
                // client.
                if ((delegate as SensorManager).getDefaultSensor(Sensor.TYPE_MAGNETIC_FIELD) == null) {
                    throw IllegalArgumentException("No Magnetic field sensor")
                }
                val client = source as FusedOrientationProviderClient
                // 20 ms gives 20000. An infinite duration saturates to Long.MAX_VALUE, which the
                // check rejects, and a negative one fails the >= 0 test.
                val intervalMicros = interval.toLong(DurationUnit.MICROSECONDS)
                val valid = intervalMicros >= 0L && intervalMicros < Long.MAX_VALUE
                Preconditions.checkArgument(
                    valid,
                    "Invalid interval: " + intervalMicros +
                        " should be greater than or equal to 0. Note: Long.MAX_VALUE is not a valid interval."
                )
                // The request's constructor is not public in the served library: its builder makes it.
                val request = DeviceOrientationRequest.Builder(intervalMicros).build()
                val app = requireNotNull(AppContext.instance)
                // Callbacks run on the main executor and go to the callback made in the
                // constructor.
                val task = client.requestOrientationUpdates(
                    request,
                    ContextCompat.getMainExecutor(app.context),
                    state as OrientationCallback
                )
                // Suspends until the task completes; a failed task throws here, leaving done
                // false.
                task.await()
                done = true
            }
        }
    }

    /**
     * Exchange role: marks the exchange done and reports the error to the finder. Then, under the
     * connection's lock, it decides whether the connection takes new exchanges and whether its
     * route counts as failed.
     */
    fun trackFailure(e: IOException) {
        done = true
        (source as ExchangeFinder).trackFailure(e)
        val realConnection = (delegate as ExchangeCodec).connection
        val call = target as RealCall
        synchronized(realConnection) {
            if (e is StreamResetException) {
                // The first refusal takes refusedStreamCount from 0 to 1 and changes nothing else;
                // the second takes it to 2 and stops new exchanges.
                if (e.errorCode == ErrorCode.REFUSED_STREAM) {
                    // A single refused stream is retried; repeated refusals mark the connection as failed
                    if (++realConnection.refusedStreamCount > 1) {
                        realConnection.noNewExchanges = true
                        realConnection.routeFailureCount++
                    }
                } else if (e.errorCode != ErrorCode.CANCEL || !call.canceled) {
                    realConnection.noNewExchanges = true
                    realConnection.routeFailureCount++
                }
            } else if (realConnection.http2Connection == null || e is ConnectionShutdownException) {
                realConnection.noNewExchanges = true
                // The route is reported as failed only when the connection never had a successful
                // exchange.
                if (realConnection.successCount == 0) {
                    RealConnection.connectFailed(call.client, realConnection.route, e)
                    realConnection.routeFailureCount++
                }
            }
        }
    }

    /**
     * Exchange role: state holds the codec's connection.
     */
    constructor(call: RealCall, finder: ExchangeFinder, codec: ExchangeCodec) {
        type = 4
        target = call
        source = finder
        delegate = codec
        state = codec.connection
    }

    /**
     * Tab-mediator role: state stays null and done false until attach.
     */
    constructor(tabLayout: TabLayout, viewPager: ViewPager2, strategy: TabConfigurationStrategy) {
        type = 0
        target = tabLayout
        source = viewPager
        delegate = strategy
    }

    /**
     * Cache-write role: opens a sink at editor index 1 and wraps it in a CacheBodySink that also
     * holds the cache and this Coordinator; abort closes the raw sink.
     */
    constructor(cache: Cache, editor: DiskLruCache.Editor) {
        type = 3
        state = cache
        target = editor
        val sink = editor.newSink(1)
        source = sink
        delegate = CacheBodySink(cache, this, sink)
    }
}
