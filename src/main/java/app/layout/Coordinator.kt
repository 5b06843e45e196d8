package app.layout

import android.hardware.Sensor
import android.hardware.SensorManager
import android.widget.LinearLayout
import androidx.viewpager2.widget.ViewPager2
import api.ApiOptions
import api.ApiSettings
import codec.ExchangeCodec
import com.facebook.appevents.g_2
import com.google.android.material.tabs.TabLayout
import common.Preconditions
import compass.OrientationCallback
import compat.ContextCompat
import connection.ExchangeFinder
import connection.RealCall
import connection.RealConnection
import connection.ResponseBodySource
import core.AppContext
import disk.DiskEditor
import http.Cache
import http.CacheBodySink
import http.Response
import http.ResponseBody
import http.ResponseBuilder
import http2.ConnectionShutdownException
import http2.ErrorCode
import http2.StreamResetException
import io.Sink
import java.io.IOException
import java.lang.ref.WeakReference
import kotlin.time.Duration
import kotlin.time.DurationUnit
import orientation.OrientationProviderClient
import recycler.Adapter
import recycler.AdapterChangeObserver
import request.OrientationRequest
import tasks.await
import util.Util

/**
 * The constructor picks the role: type 0 links tabs to a pager, 3 is a cache write, 4 is an HTTP
 * exchange, and the others set up orientation. The fields take a different meaning in each role.
 */
class Coordinator {

    /**
     * Its meaning depends on type: attached, aborted, failed, or orientation updates started.
     */
    var done: Boolean = false
    val type: Int
    var target: Any?
    val source: Any?
    val delegate: Any?
    var state: Any? = null

    constructor(type: Int) {
        this.type = type
        target = WeakReference<Any?>(null)
        val app = requireNotNull(AppContext.instance)
        source = OrientationProviderClient(
            app.context,
            null,
            OrientationProviderClient.API,
            ApiOptions.NO_OPTIONS,
            ApiSettings.DEFAULT
        )
        val appForSensors = requireNotNull(AppContext.instance)
        delegate = requireNotNull(
            ContextCompat.getSystemService(appForSensors.context, SensorManager::class.java)
        ) as SensorManager
        // Type 2 gets callback variant 1; every other type gets variant 0.
        state = when (type) {
            2 -> OrientationCallback(1, this)
            else -> OrientationCallback(0, this)
        }
    }

    fun abort() {
        // The flag is checked and set under the cache lock, so only the first abort closes the
        // sink and aborts the editor.
        synchronized(state as Cache) {
            if (done) {
                return
            }
            done = true
        }
        // Closing and aborting happen outside the lock, and an IOException from abort is ignored.
        Util.closeQuietly(source as Sink)
        try {
            (target as DiskEditor).abort()
        } catch (ignored: IOException) {
        }
    }

    @Suppress("UNCHECKED_CAST")
    fun attach() {
        if (done) {
            throw IllegalStateException("TabLayoutMediator is already attached")
        }
        val viewPager = source as ViewPager2
        state = viewPager.adapter
        // An adapter is required because the tabs are built from its items.
        if (state == null) {
            throw IllegalStateException("TabLayoutMediator attached before ViewPager2 has an adapter")
        }
        done = true
        val tabLayout = target as TabLayout
        val pageChangeCallback = TabLayoutOnPageChangeCallback(tabLayout)
        (viewPager.mExternalPageChangeCallbacks.mCallbacks as ArrayList<Any?>).add(pageChangeCallback)
        val tabSelectedListener = PagerTabListener(viewPager, 1)
        val listeners = tabLayout.selectedListeners
        if (!listeners.contains(tabSelectedListener)) {
            listeners.add(tabSelectedListener)
        }
        val observer = AdapterChangeObserver(1, this)
        (state as Adapter).observable.registerObserver(observer)
        populateTabsFromPagerAdapter()
        tabLayout.setScrollPosition(viewPager.currentItem, 0.0f, true, true, true)
    }

    fun bodyComplete(responseDone: Boolean, requestDone: Boolean, e: IOException?): IOException? {
        // The failure is recorded before the call is told the body finished.
        if (e != null) {
            trackFailure(e)
        }
        val call = target as RealCall
        // The argument order differs here: requestDone comes before responseDone.
        return call.messageDone(this, requestDone, responseDone, e)
    }

    @Throws(IOException::class)
    fun openResponseBody(response: Response): ResponseBody {
        val codec = delegate as ExchangeCodec
        try {
            val contentType = Response.header("Content-Type", response)
            val contentLength = codec.reportedContentLength(response)
            val rawSource = codec.openResponseBodySource(response)
            val bodySource = ResponseBodySource(this, rawSource, contentLength)
            return ResponseBody(contentType, contentLength, g_2.H(bodySource), 1)
        } catch (e: IOException) {
            // Failures are recorded, then rethrown unchanged.
            trackFailure(e)
            throw e
        }
    }

    /**
     * Rebuilds every tab: clears them, adds one per adapter item, then selects the pager's current
     * page.
     */
    fun populateTabsFromPagerAdapter() {
        val tabLayout = target as TabLayout
        tabLayout.removeAllTabs()
        val adapter = state as Adapter?
        if (adapter != null) {
            val adapterCount = adapter.itemCount
            for (i in 0 until adapterCount) {
                val tab = tabLayout.newTab()
                (delegate as TabConfigurationStrategy).onConfigureTab(tab, i)
                val tabs = tabLayout.tabs
                // Each new tab is appended, so index equals the current tab count.
                var index = tabs.size
                if (tab.parent != tabLayout) {
                    throw IllegalArgumentException("Tab belongs to a different TabLayout.")
                }
                tab.position = index
                tabs.add(index, tab)
                val count = tabs.size
                // After an append no tabs follow, so this loop does not run and indicatorPosition
                // becomes -1.
                index++
                var newIndicatorPosition = -1
                while (index < count) {
                    if (tabs[index].position == tabLayout.indicatorPosition) {
                        newIndicatorPosition = index
                    }
                    tabs[index].position = index
                    index++
                }
                tabLayout.indicatorPosition = newIndicatorPosition
                val tabView = tab.view
                tabView.isSelected = false
                tabView.isActivated = false
                val viewIndex = tab.position
                val params = LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.MATCH_PARENT
                )
                // Fixed mode with fill gravity shares the width equally through weight 1;
                // otherwise tabs wrap their content.
                if (tabLayout.mode == TabLayout.MODE_FIXED && tabLayout.tabGravity == TabLayout.GRAVITY_FILL) {
                    params.width = 0
                    params.weight = 1.0f
                } else {
                    params.width = LinearLayout.LayoutParams.WRAP_CONTENT
                    params.weight = 0.0f
                }
                tabLayout.slidingTabIndicator.addView(tabView, viewIndex, params)
            }
            if (adapterCount > 0) {
                val lastItem = tabLayout.tabCount - 1
                // Clamped to the last tab; for example, pager item 5 with 3 tabs selects tab 2.
                val currentItem = Math.min((source as ViewPager2).currentItem, lastItem)
                if (currentItem != tabLayout.selectedTabPosition) {
                    tabLayout.selectTab(tabLayout.getTabAt(currentItem), true)
                }
            }
        }
    }

    @Throws(IOException::class)
    fun readResponseHeaders(expectContinue: Boolean): ResponseBuilder? {
        try {
            val builder = (delegate as ExchangeCodec).readResponseHeaders(expectContinue)
            if (builder != null) {
                // A null builder is passed through; only a returned builder is tied to this
                // exchange.
                builder.exchange = this
            }
            return builder
        } catch (e: IOException) {
            trackFailure(e)
            throw e
        }
    }

    suspend fun startOrientationUpdates(interval: Duration): Result<Unit> {
        return runCatching {
            // Once updates have started, a further call succeeds without sending a new request.
            if (!done) {
                // A missing sensor throws IllegalArgumentException, which runCatching turns into a
                // failed Result.
                if ((delegate as SensorManager).getDefaultSensor(Sensor.TYPE_MAGNETIC_FIELD) == null) {
                    throw IllegalArgumentException("No Magnetic field sensor")
                }
                val client = source as OrientationProviderClient
                val intervalMicros = interval.toLong(DurationUnit.MICROSECONDS)
                // Negative values and Long.MAX_VALUE are rejected, and an infinite duration
                // converts to Long.MAX_VALUE. For example, 100 ms becomes 100000 microseconds.
                val valid = intervalMicros >= 0L && intervalMicros < Long.MAX_VALUE
                Preconditions.checkArgument(
                    "Invalid interval: " + intervalMicros +
                        " should be greater than or equal to 0. Note: Long.MAX_VALUE is not a valid interval.",
                    valid
                )
                val request = OrientationRequest(intervalMicros, false)
                val app = requireNotNull(AppContext.instance)
                val task = client.requestOrientationUpdates(
                    request,
                    ContextCompat.getMainExecutor(app.context),
                    state as OrientationCallback
                )
                task.await()
                // Set only after the task completes, so a failed request can be tried again.
                done = true
            }
        }
    }

    fun trackFailure(e: IOException) {
        // Any failure marks the exchange as failed before the connection is updated.
        done = true
        (source as ExchangeFinder).trackFailure(e)
        val realConnection = (delegate as ExchangeCodec).connection
        val call = target as RealCall
        // Connection counters change only under the connection's lock.
        synchronized(realConnection) {
            if (e is StreamResetException) {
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
                if (realConnection.successCount == 0) {
                    RealConnection.connectFailed(call.client, realConnection.route, e)
                    realConnection.routeFailureCount++
                }
            }
        }
    }

    constructor(call: RealCall, finder: ExchangeFinder, codec: ExchangeCodec) {
        type = 4
        target = call
        source = finder
        delegate = codec
        state = codec.connection
    }

    /**
     * State stays null until attach reads the adapter.
     */
    constructor(tabLayout: TabLayout, viewPager: ViewPager2, strategy: TabConfigurationStrategy) {
        type = 0
        target = tabLayout
        source = viewPager
        delegate = strategy
    }

    constructor(cache: Cache, editor: DiskEditor) {
        type = 3
        state = cache
        target = editor
        // The body is written through the editor's sink at index 1.
        val sink = editor.newSink(1)
        source = sink
        delegate = CacheBodySink(cache, this, sink)
    }
}
