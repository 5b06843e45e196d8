/*
 * Routes many unrelated callback interfaces through one object: the constructor's kind code picks
 * which branch a shared method runs, and target and argument are cast to whatever that branch
 * needs. Branches cover futures bridging for camera setup, batched event loading and deletion in
 * SQLite, remote config fetch and realtime-connection handling, library-info collection,
 * surface-list checks and small UI hooks. No state is kept besides the three constructor values,
 * so each instance serves one callback role for its lifetime. A mismatched kind and target fails
 * with a ClassCastException at the first cast.
 */
package app.dispatch

import adapter.FutureCompleter
import adapter.FutureResolver
import android.content.Context
import android.database.sqlite.SQLiteDatabase
import android.net.Uri
import android.os.Build
import android.os.SystemClock
import android.os.Trace
import android.util.Log
import android.view.Surface
import androidx.core.location.altitude.impl.proto.T_2
import androidx.lifecycle.Y_2
import bootstrap.InitRunnable
import callbacks.InitCallback
import callbacks.StateRelay
import camera.CameraRuntime
import camera.RendererConfig
import camera.StateSnapshot
import camera.SurfaceRequestHandle
import capture.ManagedSurface
import capture.StateHolder
import capture.StateListener
import capture.SurfaceClosedException
import codeless.IndexingManager
import com.facebook.y_2
import com.quanoria.android.apps.text.photo.lib.android.ui.preview.StylePreviewFragment
import com.google.android.gms.tasks.Task
import com.google.android.material.slider.Slider
import com.google.firebase.FirebaseCommonRegistrar
import components.DependencyContainer
import concurrent.ListenableResult
import consumers.ResultConsumer
import coroutines.CoroutineBuilders
import coroutines.WorkHandle
import coroutines.WorkHandleImpl
import downloads.FileReceiver
import downloads.FileRequest
import editing.LoadImageBlock
import errors.ServerException
import errors.ThrottledException
import events.Event
import events.EventSink
import executors.DirectExecutor
import executors.FlagSetter
import files.FileCallback
import functions.Producer
import futures.AsyncTransform
import futures.ChainListener
import futures.FutureChain
import futures.FutureOps
import futures.ImmediateFuture
import handlers.ErrorConsumer
import info.LibraryVersion
import labels.LabelFormatter
import logging.Logger
import lookup.IdLookup
import metrics.DropReason
import platform.InfoExtractor
import preview.TexturePreview
import priority.SendPriority
import provider.CameraProvider
import registry.ProviderFactory
import registry.Registration
import remoteconfig.ConfigContainer
import remoteconfig.ConfigMetadata
import remoteconfig.ConfigStorage
import remoteconfig.FetchHandler
import remoteconfig.RealtimeClient
import render.RenderThread
import results.ResultCallback
import app.fensatix.FensaTix
import scheduling.CameraExecutors
import settings.DistanceSettingsFragment
import startup.StartupStep
import state.AppState
import store.DatabaseFunction
import store.EventStore
import store.Metadata
import store.StoredEvent
import sync.CriticalSection
import tasks.CompleterTask
import transport.RouteContext
import app.location.model.DistanceUnit
import app.location.model.format
import upload.Uploader
import values.UnitValue
import work.ContinuationStep
import work.PendingTask
import work.SuccessStep
import java.io.File
import java.io.IOException
import java.net.HttpURLConnection
import java.util.Date
import java.util.concurrent.Executor
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicReference

/**
 * Shared callback object; [kind] selects which behaviour a multi-purpose method runs,
 * while [target] and [argument] carry the captured values.
 */
class TaskDispatcher(val target: Any?, val kind: Int, val argument: Any?) : FutureResolver, IdLookup, FileCallback,
    AsyncTransform, StateListener, CriticalSection, DatabaseFunction, ProviderFactory, SuccessStep, ContinuationStep,
    LabelFormatter, EventSink, ResultCallback {

    /**
     * Fixes kind at 20, which attachCompleter handles by running the producer on this executor.
     */
    constructor(executor: Executor, block: Producer) : this(executor, 20, block)

    /**
     * Each branch wires the completer to asynchronous work and returns a value used as the
     * future's label, mostly a descriptive string.
     */
    override fun attachCompleter(completer: FutureCompleter): Any? = when (kind) {
        0 -> run {
            // The completion bridge receives the job itself, so the completer can be settled from
            // the job's final state.
            val job: WorkHandle = target as WorkHandleImpl
            job.invokeOnCompletion(CompletionBridge(completer, 0, job))
            argument
        }
        5 -> run {
            val runtime = target as CameraRuntime
            val executor = runtime.executor
            // The timestamp is taken here, before the executor queues the runnable, so it records
            // when initialisation was requested.
            val elapsedRealtime = SystemClock.elapsedRealtime()
            val context = argument as Context
            executor.execute(InitRunnable(runtime, context, executor, completer, elapsedRealtime, 1))
            "CameraX initInternal"
        }
        7 -> run {
            // Nothing is completed here; the completer is parked in the shared reference so the
            // owner of that reference can settle it later.
            val request = target as SurfaceRequestHandle
            (argument as AtomicReference<Any?>).set(completer)
            "SurfaceRequest-surface-recreation(${request.hashCode()})"
        }
        18 -> run {
            val renderer = target as RenderThread
            // Posting to the render thread keeps renderer setup on that thread, while the error
            // consumer handles failures of the post.
            renderer.post(CompleterTask(renderer, argument as RendererConfig, completer, 10), ErrorConsumer(8))
            "Init GlRenderer"
        }
        20 -> run {
            // The cancellation listener is added before execute, so it is in place from the moment
            // the task can run.
            val cancelled = AtomicBoolean(false)
            completer.addCancellationListener(FlagSetter(cancelled, 1), DirectExecutor.INSTANCE)
            val task = CompleterTask(cancelled, completer, argument as Producer)
            (target as Executor).execute(task)
            UnitValue.INSTANCE
        }
        21 -> run {
            val provider = target as CameraProvider
            val runtime = argument as CameraRuntime
            // Holding the provider lock keeps the chain setup and listener registration together
            // against other users of that lock.
            synchronized(provider.lock) {
                // Starts from an already finished empty future, so the startup step runs as soon
                // as the chain is built, on the direct executor.
                val chain = FutureChain.from(ImmediateFuture.EMPTY)
                val step = StartupStep(3, runtime)
                val executor = CameraExecutors.directExecutor()
                val transformed = FutureOps.transformAsync(chain, step, executor)
                val callback = InitCallback(completer, runtime, 18, false)
                val listenerExecutor = CameraExecutors.directExecutor()
                transformed.addListener(ChainListener(transformed, 0, callback), listenerExecutor)
                "ProcessCameraProvider-initializeCameraX"
            }
        }
        else -> run {
            // Fallback for every kind not listed above: hands the given surface to the preview's
            // current surface request.
            val texturePreview = target as TexturePreview
            Logger.logDebug("TextureViewImpl", "Surface set on Preview.")
            val request = texturePreview.surfaceRequest
            val executor = CameraExecutors.directExecutor()
            val consumer = ResultConsumer(2, completer)
            val surface = argument as Surface
            request.provideSurface(surface, executor, consumer)
            "provideSurface[request=${texturePreview.surfaceRequest} surface=$surface]"
        }
    }

    override fun formatSliderValue(value: Float): String {
        val fragment = target as DistanceSettingsFragment
        // Passes the slider value and Meter to the fragment unit's convert, then formats the
        // result in that same unit.
        return fragment.unit.format(fragment.unit.convert((argument as Slider).value.toDouble(), DistanceUnit.Meter), true)
    }

    /**
     * Loads one batch of events for a route, topping up from other priorities, and attaches each
     * event's stored metadata rows before returning the list.
     */
    override fun applyToDatabase(o: Any?): Any? {
        val database = o as SQLiteDatabase
        val store = target as EventStore
        val config = store.config
        val limit = config.loadBatchSize
        val context = argument as RouteContext
        // The requested priority is read first, so its events lead the list and fill the batch
        // ahead of others.
        val events = store.loadEvents(database, context, limit)
        for (priority in SendPriority.values()) {
            if (priority != context.priority) {
                // Once the batch is full the loop stops; with a batch size of 100 and 70 events
                // loaded, the next priority may add at most 30, and if it does, the following pass
                // computes 0 and breaks.
                val remaining = (config.loadBatchSize - events.size).takeIf { it > 0 } ?: break
                events.addAll(store.loadEvents(database, context.withPriority(priority), remaining))
            }
        }
        val map = HashMap<Long, MutableSet<Metadata>>()
        // Builds the id list for one query; ids 4, 7 and 9 give event_id IN (4,7,9), with commas
        // only between items.
        val sbN = StringBuilder("event_id IN (")
        for (k in events.indices) {
            sbN.append((events[k] as StoredEvent).id)
            if (k < events.size - 1) sbN.append(',')
        }
        sbN.append(')')
        database.query("event_metadata", arrayOf("event_id", "name", "value"), sbN.toString(), null, null, null, null).use { cursor ->
            while (cursor.moveToNext()) {
                // Groups metadata by event id; a set per id drops repeated name and value pairs.
                map.getOrPut(cursor.getLong(0)) { HashSet() }.add(Metadata(cursor.getString(1), cursor.getString(2)))
            }
        }
        // A list iterator lets each event be replaced in place, so the list keeps its original
        // order.
        val listIt = events.listIterator()
        while (listIt.hasNext()) {
            val stored = listIt.next() as StoredEvent
            // Events with no metadata rows are left exactly as loaded.
            if (!map.containsKey(stored.id)) {
                continue
            }
            val builder = stored.event.toBuilder()
            val id = stored.id
            for (metadata in map[id]!!) {
                builder.addMetadata(metadata.name, metadata.value)
            }
            val rebuilt = builder.build()
            listIt.set(StoredEvent(id, stored.context, rebuilt))
        }
        return events
    }

    override fun getItemForId(id: Long): T_2? {
        // Target and argument act as parallel arrays: the index of a matching id selects the item
        // at that same index.
        val ids = target as LongArray
        for (i in ids.indices) {
            // The first matching index wins when an id repeats; no match returns null.
            if (ids[i] == id) {
                return (argument as Array<*>)[i] as T_2?
            }
        }
        return null
    }

    override fun onUriSelected(o: Any?) {
        val uri = o as Uri?
        val fragment = target as StylePreviewFragment
        val host = argument as session.PreviewHost
        // requireNotNull throws IllegalArgumentException if no app state exists, before any flag
        // is set or work launched.
        val state = requireNotNull(AppState.instance)
        // The reload flag is set before the image-loading block is launched, so it is already true
        // when that block starts.
        state.pendingReload = true
        CoroutineBuilders.launch(Y_2.f(fragment), null, null, LoadImageBlock(uri, host, null), 3)
    }

    override fun flushPending(): Any? = when (kind) {
        9 -> run {
            val store = (target as Uploader).eventStore as EventStore
            val ids = argument as Iterable<*>
            // An empty id list skips the statement entirely rather than running a DELETE with an
            // empty IN clause.
            if (ids.iterator().hasNext()) {
                val sql = "DELETE FROM events WHERE _id in " + EventStore.toInClause(ids)
                store.getDatabase().compileStatement(sql).execute()
            }
            null
        }
        else -> run {
            // Fallback for every other kind: records each map entry's count as dropped events for
            // its key, with INVALID_PAYLOD as the reason.
            val uploader = target as Uploader
            for (entry in (argument as HashMap<*, *>).entries) {
                val count = (entry.value as Int).toLong()
                val reason = DropReason.INVALID_PAYLOD
                val key = entry.key as String?
                (uploader.clientHealthStore as EventStore).recordLogEventDropped(count, reason, key)
            }
            null
        }
    }

    /**
     * Both request and file are stored before the ready hook runs, so that hook sees them
     * together; a null hook is skipped.
     */
    override fun setFile(file: File) {
        val slave = target as FileReceiver
        slave.callback = argument as FileRequest?
        slave.file = file
        slave.onFileReady?.run()
    }

    override fun collectInfo(container: DependencyContainer): Any? = when (kind) {
        // Builds a name and value pair whose name is target and whose value depends on the
        // extractor's kind; any unavailable value becomes an empty string.
        12 -> run {
            val context = container.get(Context::class.java) as Context
            val value = when ((argument as InfoExtractor).kind) {
                8 -> {
                    val applicationInfo = context.applicationInfo
                    if (applicationInfo != null) applicationInfo.targetSdkVersion.toString() else ""
                }
                9 -> {
                    val applicationInfo = context.applicationInfo
                    // minSdkVersion is only read on API 24 and above; older devices give an empty
                    // string.
                    if (applicationInfo != null && Build.VERSION.SDK_INT >= 24) applicationInfo.minSdkVersion.toString() else ""
                }
                10 -> {
                    val sdkVersion = Build.VERSION.SDK_INT
                    when {
                        // Checks run in order and the first hit wins, so a device reporting both
                        // tv and watch features is reported as tv; automotive needs API 23 and
                        // embedded API 26.
                        context.packageManager.hasSystemFeature("android.hardware.type.television") -> "tv"
                        context.packageManager.hasSystemFeature("android.hardware.type.watch") -> "watch"
                        sdkVersion >= 23 && context.packageManager.hasSystemFeature("android.hardware.type.automotive") -> "auto"
                        sdkVersion >= 26 && context.packageManager.hasSystemFeature("android.hardware.type.embedded") -> "embedded"
                        else -> ""
                    }
                }
                else -> {
                    // Covers every extractor kind other than 8, 9 and 10; a missing installer
                    // gives an empty string.
                    val installerPackageName = context.packageManager.getInstallerPackageName(context.packageName)
                    if (installerPackageName != null) FirebaseCommonRegistrar.a(installerPackageName) else ""
                }
            }
            LibraryVersion(target as String?, value)
        }
        else -> run {
            // Fallback for kinds other than 12: runs the registration's factory inside a trace
            // section named by target.
            val name = target as String
            val registration = argument as Registration
            try {
                Trace.beginSection(name)
                registration.factory.collectInfo(container)
            } finally {
                // In finally so the section is closed even when the factory throws, keeping begin
                // and end paired on this thread.
                Trace.endSection()
            }
        }
    }

    /**
     * Delivers each event to target first, then to argument.
     */
    override fun forwardEvent(event: Event) {
        (target as EventSink).forwardEvent(event)
        (argument as EventSink).forwardEvent(event)
    }

    /**
     * The incoming holder is not used; what gets forwarded is the snapshot or relay held in
     * target, passed on to the listener in argument.
     */
    override fun forwardTo(holder: StateHolder) {
        when (kind) {
            6 -> {
                val snapshot = target as StateSnapshot
                (argument as StateListener).forwardTo(snapshot)
            }
            else -> {
                val relay = target as StateRelay
                (argument as StateListener).forwardTo(relay)
            }
        }
    }

    override fun fetchConfig(task: Task<*>): Any? {
        when (kind) {
            // Asks the handler to fetch from the backend with 0L and the custom headers map, which
            // may be null.
            14 -> return (target as FetchHandler).fetchFromBackend(task, 0L, argument as HashMap<*, *>?)
            15 -> {
                // Records the outcome as a side effect and passes the same task on unchanged.
                recordFetchResult(task)
                return task
            }
            else -> {
                val client = target as RealtimeClient
                val pending = argument as PendingTask
                var connection: HttpURLConnection? = null
                var responseCode: Int? = null
                try {
                    // A failed connection task is turned into an IOException so it reaches the
                    // same log-and-retry path as network errors.
                    if (!pending.isSuccessful) {
                        throw IOException(pending.exception)
                    }
                    client.setConnecting(true)
                    connection = pending.result as HttpURLConnection
                    val code = connection.responseCode
                    responseCode = code
                    // Only a 200 response resets the retry count and backoff, then starts
                    // listening on the stream.
                    if (code == 200) {
                        synchronized(client) {
                            client.remainingRetries = 8
                        }
                        client.metadata.setRealtimeBackoff(0, ConfigMetadata.NO_BACKOFF_TIME)
                        client.startStream(connection).listen()
                    }
                } catch (e: IOException) {
                    Log.d("FirebaseRemoteConfig", "Exception connecting to real-time RC backend. Retrying the connection...", e)
                } finally {
                    RealtimeClient.closeConnection(connection)
                    client.setConnecting(false)
                    val code = responseCode
                    // A null code means no response code was read, which counts as retryable and
                    // pushes the backoff time forward.
                    val retryable = code == null || RealtimeClient.isRetryableStatus(code)
                    if (retryable) {
                        client.updateBackoffTime(Date(System.currentTimeMillis()))
                    }
                    // Only a non-retryable, non-200 code reports a failure; a 403 uses the
                    // server's error body as the message, other codes use the fixed text.
                    if (!retryable && code != 200) {
                        val message = String.format("Unable to connect to the server. Try again in a few minutes. HTTP status code: %d", code)
                        val detail = if (code == 403) RealtimeClient.readErrorMessage(connection!!.errorStream) else message
                        client.notifyFailure(ServerException(code!!, 0, detail))
                    } else {
                        // A 200 finishing normally lands here too, so a reconnect is scheduled
                        // after the stream ends.
                        client.scheduleReconnect()
                    }
                }
                return com.facebook.appevents.m_2.p(null)
            }
        }
    }

    /**
     * Stores fetch metadata: the time from argument on success, or a throttled or failed fetch
     * otherwise.
     */
    private fun recordFetchResult(task: Task<*>): Any {
        val handler = target as FetchHandler
        if (task.isSuccessful) {
            val metadata = handler.metadata
            synchronized(metadata.lock) {
                // Both keys go in one editor under the metadata lock, so readers holding that lock
                // see status and time change together.
                metadata.prefs.edit().putInt("last_fetch_status", -1).putLong("last_fetch_time_in_millis", (argument as Date).time).apply()
            }
        } else {
            val exception = task.exception
            // A failed task with no exception records nothing.
            if (exception != null) {
                if (exception is ThrottledException) {
                    handler.metadata.recordThrottledFetch()
                } else {
                    handler.metadata.recordFailedFetch()
                }
            }
        }
        return task
    }

    /**
     * Starts indexing at most once per process, and only when settings are present and support it
     * and the separate enabled check succeeds.
     */
    fun startIfEnabled() {
        val appId = argument as String?
        if (!FensaTix.isTrack(IndexingManager::class.java)) {
            val settings = target as com.facebook.internal.v_2?
            try {
                var enabled = false
                val supported = settings != null && settings.g
                val sdk = y_2.a
                val gatekeeper = com.facebook.P_2.a
                if (!FensaTix.isTrack(com.facebook.P_2::class.java)) {
                    try {
                        com.facebook.P_2.a.e()
                        enabled = com.facebook.P_2.g.a()
                    } catch (e: Throwable) {
                        FensaTix.reportCrash(e, com.facebook.P_2::class.java)
                    }
                }
                if (supported && enabled) {
                    val manager = IndexingManager.INSTANCE
                    if (!FensaTix.isTrack(manager)) {
                        try {
                            // The started flag is set before the work is queued, so later calls in
                            // this process skip it.
                            if (!IndexingManager.started) {
                                IndexingManager.started = true
                                y_2.c().execute(com.facebook.appevents.s_2(appId, 1))
                            }
                        } catch (e: Throwable) {
                            FensaTix.reportCrash(e, manager)
                        }
                    }
                }
            } catch (e: Throwable) {
                FensaTix.reportCrash(e, IndexingManager::class.java)
            }
        }
    }

    /**
     * Caches a task for the container under the storage lock and returns another task made from
     * the same container; a null container is passed through.
     */
    override fun setResult(o: Any?): PendingTask {
        val storage = target as ConfigStorage
        val container = argument as ConfigContainer?
        synchronized(storage) {
            storage.cachedTask = com.facebook.appevents.m_2.p(container)
        }
        return com.facebook.appevents.m_2.p(container)
    }

    override fun apply(o: Any?): ListenableResult {
        val surfaces = o as List<*>
        val session = target as session.CaptureSession
        Logger.logDebug("SyncCaptureSessionBase", "[$session] getSurface...done")
        // The null check comes before the empty check, so a list holding only null reports a
        // closed surface.
        return if (surfaces.contains(null)) {
            val indexOf = surfaces.indexOf(null)
            // Surfaces and argument are parallel lists: a null at index 2 reports the managed
            // surface at index 2 of argument.
            val surface = (argument as ArrayList<*>)[indexOf] as ManagedSurface?
            ImmediateFuture(1, SurfaceClosedException("Surface closed", surface))
        } else if (surfaces.isEmpty()) {
            // Constructor argument 1 pairs with an exception, and 0 below pairs with the surface
            // list itself.
            ImmediateFuture(1, IllegalArgumentException("Unable to open capture session without surfaces"))
        } else {
            ImmediateFuture(0, surfaces)
        }
    }
}
