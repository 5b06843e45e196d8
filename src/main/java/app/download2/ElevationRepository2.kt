/*
 * Keeps at most one elevation tile in memory and decides whether a new one may be loaded.
 * fetchTile returns the held tile when it matches the request. Otherwise it refuses to load while
 * a low-memory event is under a minute old or less than 100 MB is available. It then waits for any
 * earlier load job, runs loadTileScope and returns whatever currentTile holds afterwards. The
 * repository registers with the app's memory monitor at construction, and onLowMemory drops the
 * held tile and records the event time that isFresh checks.
 */
package app.download2

import android.net.ConnectivityManager
import android.os.Handler
import android.os.HandlerThread
import androidx.core.content.ContextCompat
import t4.AppLifecycleManager
import t4.LowMemoryListener
import app.location.model.MLatLngTile
import kotlinx.coroutines.Job
import kotlinx.coroutines.coroutineScope
import kotlinx.datetime.Clock
import kotlinx.datetime.Instant
import kotlin.time.DurationUnit
import kotlin.time.toDuration

class ElevationRepository2 : LowMemoryListener {

    companion object {
        /**
         * The handler and its thread are created on first access only, and the thread is started
         * before its looper is read.
         */
        val lazyValue = lazy {
            val handlerThread = HandlerThread("elevation-handler")
            handlerThread.start()
            Handler(handlerThread.looper)
        }
    }

    var currentTile: ElevationTileHolderImpl? = null
    val dispatcher: ElevationSource = ElevationRepository
    var tileLoadJob: Job? = null
    /**
     * Seeded with the last low-memory time, so a repository created just after an event also waits
     * out the minute.
     */
    var lastRefreshTime: Instant? = requireNotNull(AppLifecycleManager.instance).lastLowMemoryTime
    var loadPending = false
    val connectivityManager: ConnectivityManager =
        requireNotNull(
            ContextCompat.getSystemService(
                requireNotNull(AppLifecycleManager.instance).context,
                ConnectivityManager::class.java,
            ),
        )

    init {
        val memoryMonitor = requireNotNull(AppLifecycleManager.instance).memoryMonitor
        memoryMonitor.listeners.add(this)
        memoryMonitor.startIfNeeded()
    }

    suspend fun fetchTile(tile: MLatLngTile, allowLoad: Boolean): ElevationTileHolderImpl? {
        // A request for a different tile discards the held one, so only one tile is kept at a
        // time.
        if (tile != currentTile?.latLngTile) {
            currentTile = null
        }

        val cached = currentTile
        if (cached != null || !allowLoad) {
            return cached
        }

        if (isFresh()) {
            return null
        }

        val memoryInfo = requireNotNull(AppLifecycleManager.instance).getMemoryInfo()
        val bytesPerMegabyte = 1048576.0

        // For example, 209715200 available bytes / 1048576 = 200.0 MB, which passes the 100 MB
        // check below.
        val availableMegabytes = memoryInfo.availableMemory / bytesPerMegabyte

        if (availableMegabytes < 100.0) {
            return null
        }

        // Waits for any earlier load to finish before starting another one.
        tileLoadJob?.join()
        coroutineScope {
            loadTileScope(this@ElevationRepository2, tile)
        }

        return currentTile
    }

    // True when the last low-memory event happened less than a minute ago.
    fun isFresh(): Boolean {
        val refreshTime = lastRefreshTime ?: return false
        val elapsed = Clock.System.now() - refreshTime
        val minutes = 1.toDuration(DurationUnit.MINUTES)
        val number = elapsed.compareTo(minutes)
        return number < 0
    }

    /**
     * Called by the memory monitor; it releases the tile and restarts the one-minute window that
     * isFresh measures.
     */
    override fun onLowMemory() {
        currentTile = null
        lastRefreshTime = requireNotNull(AppLifecycleManager.instance).lastLowMemoryTime
    }
}
