/*
 * Combines three roles in one class, chosen by the variant passed at construction and held in the
 * untyped client, task, store and amount fields. Variant 1 carries an event: fromEvent fills it
 * and toEvent reads it back. The TaskRunner constructor sets variant 2 and creates a queue of
 * pooled connections that acquire searches and prune cleans. Any other variant gets a service
 * holder and a sync time store, which postAll, getAll, fetchAllPages, post and sync use against
 * the remote "my_gps_location" records. Each method casts the fields to what its own variant
 * stores, so calling it on another variant fails at the cast.
 */
package app.sync2

import okhttp3.Address
import android.os.Bundle
import api.ServiceHolder
import connection.CallRef
import connection.ClientCall
import connection.PooledConnection
import storage.StorageItemRequest as RecordRequest
import storage.StorageItem as RemoteRecord
import cloud.SyncEntry as Validator
import event.EventParams
import event.EventRecord
import kotlinx.datetime.Clock
import kotlinx.datetime.Instant
import netutil.NetUtil
import prefs.SyncSettings
import prefs.SyncTimeStore
import app.sync3.SerializedRecordMergeJob as LocationProvider
import com.quanoria.android.apps.cloud.sync.lib.android.api.CoreApi as RecordsApi
import okhttp3.internal.concurrent.TaskRunner
import app.account.AccountHelper
import shared.NetPlatform
import shared.toValidator
import support.SupportModule
import tasks.NamedTask
import java.lang.ref.Reference
import java.util.concurrent.ConcurrentLinkedQueue
import java.util.concurrent.TimeUnit
import kotlin.time.Duration.Companion.seconds

/**
 * Holder whose role depends on [variant]: 1 wraps an event (name, origin, params, timestamp),
 * 2 is a pool of connections, any other value syncs GPS locations with the backend.
 */
class LocationSync {
    @JvmField
    val variant: Int

    @JvmField
    var client: Any? = null

    @JvmField
    var task: Any? = null

    @JvmField
    var store: Any? = null

    @JvmField
    var amount: Long = 0L

    constructor(variant: Int) {
        this.variant = variant
        // Only variant 1 leaves every field at its default. Any other value, including 2, gets the
        // sync dependencies here and not a connection pool.
        when (variant) {
            1 -> {}
            else -> {
                client = ServiceHolder(17)
                task = SupportModule(26)
                store = SyncTimeStore(0)
                amount = 20971520L
            }
        }
    }

    constructor(taskRunner: TaskRunner, unit: TimeUnit) {
        variant = 2
        // This is five of the given unit in nanoseconds, so TimeUnit.MINUTES gives 300000000000.
        // prune subtracts it from now when a connection loses its last reference.
        amount = unit.toNanos(5L)
        client = taskRunner.newQueue()
        val name = " ConnectionPool" + NetUtil.clientName
        task = NamedTask(this, name, 2)
        store = ConcurrentLinkedQueue<PooledConnection>()
    }

    /**
     * Returns true after attaching the first connection that accepts the address and routes. With
     * requireMultiplexed set, connections whose multiplexed field is null are skipped. Each
     * connection is checked and attached while its own monitor is held.
     */
    fun acquire(address: Address, call: ClientCall, routes: List<*>?, requireMultiplexed: Boolean): Boolean {
        @Suppress("UNCHECKED_CAST")
        for (connection in store as ConcurrentLinkedQueue<PooledConnection>) {
            synchronized(connection) {
                if (!requireMultiplexed || connection.multiplexed != null) {
                    if (connection.accepts(address, routes)) {
                        call.attach(connection)
                        return true
                    }
                }
            }
        }
        return false
    }

    /**
     * Sends every location in one createList call and converts each returned record. A null key
     * falls back to "DEFAULT_KEY". If SyncSettings.current is null, the requireNotNull check
     * throws before any request is made.
     */
    suspend fun postAll(loc: ArrayList<PostData>, key: String?): List<Validator> {
        val params = loc.map { location ->
            requireNotNull(SyncSettings.current)
            RecordRequest(location.id, "my_gps_location", key ?: "DEFAULT_KEY", location.data)
        }
        return ((client as ServiceHolder).service as RecordsApi).createList(params).map { it.toValidator() }
    }

    /**
     * Fetches every page with no time range, then drops the records marked deleted.
     */
    suspend fun getAll(key: String?): List<Validator> = fetchAllPages(key, null, null)
        .mapNotNull { if (it.deleted) null else it.toValidator() }

    /** IDs of the records the server marks as deleted. */
    suspend fun getMissingIds(key: String?): Set<String> = fetchAllPages(key, null, null)
        .filter { it.deleted }
        .map { it.id }
        .toSet()

    /** Fetches all pages of GPS location records for [key], passing the optional time range on. */
    suspend fun fetchAllPages(key: String?, fromDate: Instant?, toDate: Instant?): List<RemoteRecord> =
        buildList {
            // Pages start at 1 and hold 100 items each. The loop runs until a response has a null
            // nextPage, so three pages mean calls with 1, 2 and 3.
            var nextPage = 1
            var hasNextPage = true
            while (hasNextPage) {
                requireNotNull(SyncSettings.current)
                val k = key ?: "DEFAULT_KEY"
                val page = ((client as ServiceHolder).service as RecordsApi)
                    .get("my_gps_location", k, nextPage, 100, fromDate, toDate)
                @Suppress("UNCHECKED_CAST")
                addAll(page.items as Collection<RemoteRecord>)
                nextPage++
                hasNextPage = page.nextPage != null
            }
        }

    /**
     * Removes each reference whose referent has been cleared, logs a leak for it and bars new uses
     * of the connection. It returns the number of live references left. The index advances only
     * past live references, because removeAt shifts the later entries down.
     */
    fun prune(connection: PooledConnection, now: Long): Int {
        val references = connection.references
        var i = 0
        while (i < references.size) {
            val reference = references[i] as Reference<*>
            if (reference.get() != null) {
                i++
                continue
            }
            // A cleared reference is cast to CallRef to get the trace recorded where the call was
            // created.
            val callReference = reference as CallRef
            val message = "A connection to " + connection.route.address.url +
                " was leaked. Did you forget to close a response body?"
            NetPlatform.current.logLeak(callReference.creationTrace, message)
            references.removeAt(i)
            connection.noNewUses = true
            if (references.isEmpty()) {
                // Moving idleSince back by amount makes the connection look as if it had already
                // been idle that long.
                connection.idleSince = now - amount
                return 0
            }
        }
        return references.size
    }

    /**
     * Fetches records from the last saved sync time minus 5 seconds up to now plus 5 seconds. It
     * hands the live records and the deleted IDs to the provider, then saves a new sync time.
     */
    suspend fun sync(locationProvider: LocationProvider, key: String?) {
        val user = requireNotNull(AccountHelper.service).getCurrentAccount()
            ?: throw IllegalArgumentException("User is not logged in")
        val syncTimes = store as SyncTimeStore
        val syncKey = "sync_time_" + user.id
        // A missing or non-positive stored value leaves lastSyncTime null, so fromDate is null. A
        // stored 10000 ms gives a fromDate of 5000 ms.
        val lastSyncTime = syncTimes.preferences.getLong(syncKey, -1L).takeIf { it > 0L }
        // Ranges overlap by 5 seconds on each side
        val fromDate = lastSyncTime?.let { Instant.fromEpochMilliseconds(it) }?.let { it - 5.seconds }
        val toDate = Clock.System.now() + 5.seconds
        val locations = fetchAllPages(key, fromDate, toDate)
        val (kept, removed) = locations.partition { !it.deleted }
        locationProvider(kept.map { it.toValidator() }, removed.map { it.id }.toSet())
        // The account is looked up again after the provider returns. The saved time is the moment
        // of saving, not toDate.
        val currentUser = requireNotNull(AccountHelper.service).getCurrentAccount()
            ?: throw IllegalArgumentException("User is not logged in")
        (store as SyncTimeStore).saveSyncTime(currentUser, Clock.System.now())
    }

    /**
     * Sends a single location through update, keyed by its id, where postAll creates records.
     */
    suspend fun post(loc: PostData, key: String?): Validator {
        requireNotNull(SyncSettings.current)
        val request = RecordRequest(loc.id, "my_gps_location", key ?: "DEFAULT_KEY", loc.data)
        val record = ((client as ServiceHolder).service as RecordsApi).update(loc.id, request)
        return record.toValidator()
    }

    fun toEvent(): EventRecord {
        val params = store as Bundle
        // Copies the stored Bundle so the event's params are not the same instance the holder
        // keeps.
        val bundle = Bundle(params)
        val eventParams = EventParams(bundle)
        val origin = task as String?
        val timestamp = amount
        val name = client as String?
        return EventRecord(name, eventParams, origin, timestamp)
    }

    override fun toString(): String {
        return when (variant) {
            1 -> {
                val params = (store as Bundle?).toString()
                "origin=" + (task as String?) + ",name=" + (client as String?) + ",params=" + params
            }
            else -> super.toString()
        }
    }

    companion object {
        @JvmStatic
        fun fromEvent(event: EventRecord): LocationSync {
            val name = event.name
            val bundle = event.params.toBundle()
            val holder = LocationSync(1)
            holder.client = name
            holder.task = event.origin
            holder.store = bundle
            holder.amount = event.timestamp
            return holder
        }
    }
}
