/*
 * Runs one of many unrelated actions on a single target object, chosen by the integer kind given
 * at construction, and casts target to the type that branch expects. The two secondary
 * constructors fix kinds 19 and 21 for the upload coordinator. Most branches finish in one call,
 * but kind 3 reposts itself on every animation frame until its scroller stops animating. Kind 2
 * takes the database read lock and runs queryInvalidatedTableIds inside a transaction before it
 * notifies observers. Kinds 5 and the public drainQueue share the SequentialExecutor's queue
 * monitor and state field, so at most one drain loop runs per executor.
 */
package task.executor

import adcallbacks.AdCallback
import adlog.AdLog
import android.database.sqlite.SQLiteException
import android.os.Handler
import android.os.RemoteException
import android.os.SystemClock
import android.support.wearable.complications.rendering.ComplicationDrawable
import android.util.Log
import android.view.MotionEvent
import android.view.animation.AnimationUtils
import androidx.core.location.altitude.impl.proto.J
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import androidx.viewpager.widget.ViewPager
import app.auth2.AnalyticsRuntime
import app.auth2.BackgroundEvent
import app.auth2.ClientTask
import app.auth2.EventDatabase
import app.auth2.Flags
import app.auth2.RetryHandler
import app.auth2.RuntimeTask
import app.auth2.ServiceHelper
import app.auth2.SessionTracker
import app.auth2.UploadBatcher
import app.auth2.UploadComponent
import app.auth2.UploadCoordinator
import app.auth2.UploadQueue
import app.auth2.UploadSettings
import app.common.CommonUtils
import app.common.StartupArgs
import app.main.AdFailureNotifier
import app.main.AdLoadNotifier
import app.main.QueryNotifier
import autoscroll.EdgeScroller
import checks.Checks
import continuation.FetchContinuation
import drag.DragTracker
import future.CancelableWork
import holder.PairHolder
import identity.InstallationProvider
import listener.TaskCompletionListener
import persistence.TableChangeTracker
import realtime.ConfigUpdater
import refresh.RefreshJob
import sql.SimpleQuery
import tasks.CallbackDispatcher
import tasks.TaskCallback
import timeout.TimeoutHandle
import tracking.ReferenceTracker
import tracking.TrackedReference
import updates.UpdateScheduler
import util.DelayedCallback
import util.SequentialExecutor
import viewcompat.ViewRegistry
import webview.LoadCallback
import webview.WebViewError
import webview.WebViewLoader
import webview.WebViewSession
import java.util.Collections
import java.util.Date
import java.util.WeakHashMap

/** Runnable that performs one of several tasks, chosen by [kind], on [target]. */
class TaskRunnable(
    val kind: Int,
    var target: Any? = null,
) : Runnable {

    /**
     * Binds kind 19 to the component, so run() makes that component's coordinator process its
     * queue.
     */
    constructor(component: UploadComponent, flag: Boolean) : this(19, component)

    /**
     * Binds kind 21 to the coordinator, so run() builds, initializes and wires every upload
     * component and then processes the queue.
     */
    constructor(coordinator: UploadCoordinator, args: StartupArgs) : this(21, coordinator)

    /**
     * The branch is chosen by kind alone, so target must be of the type that branch casts to, or
     * the cast throws ClassCastException.
     */
    override fun run() {
        when (kind) {
            0 -> {
                val controller = target as ScrollbarFadeController
                val state = controller.animationState
                val animator = controller.fadeAnimator
                // Only states 1 and 2 lead to a fade: state 1 cancels the running animator first,
                // state 2 fades from where it stands, and any other state leaves the controller
                // untouched.
                if (state == 1) {
                    animator.cancel()
                } else if (state != 2) {
                    return
                }
                // State 3 marks the fade-out, which runs from the current animated value down to 0
                // over 500 ms, so a value of 0.4 covers the remaining 0.4 in the full 500 ms.
                controller.animationState = 3
                animator.setFloatValues(animator.animatedValue as Float, 0f)
                animator.duration = 500
                animator.start()
            }
            1 -> {
                (target as StaggeredGridLayoutManager).E0()
            }
            2 -> {
                val tracker = target as TableChangeTracker
                // The read lock is released in finally, so it is released on the early return and
                // when an exception is caught.
                val lock = tracker.database.readWriteLock.readLock()
                lock.lock()
                val changedIds: Set<Int> = try {
                    // A refresh runs only when initialization succeeds, a refresh is pending, and
                    // no transaction is open; compareAndSet clears the pending flag atomically, so
                    // two concurrent runs do at most one refresh.
                    if (tracker.ensureInitialized() && tracker.pendingRefresh.compareAndSet(true, false)
                        && !tracker.database.inTransaction()
                    ) {
                        val db = tracker.database.openHelper().writableDatabase()
                        // Reading the invalidated ids and running the cleanup in
                        // queryInvalidatedTableIds commit together in this one transaction.
                        db.beginTransaction()
                        try {
                            val ids = queryInvalidatedTableIds()
                            db.setTransactionSuccessful()
                            ids
                        } finally {
                            db.endTransaction()
                        }
                    } else {
                        return
                    }
                } catch (e: IllegalStateException) {
                    Log.e("ROOM", "Cannot run invalidation tracker. Is the db closed?", e)
                    emptySet()
                } catch (e: SQLiteException) {
                    Log.e("ROOM", "Cannot run invalidation tracker. Is the db closed?", e)
                    emptySet()
                } finally {
                    lock.unlock()
                }
                // Observers are notified after the read lock is released, with iteration
                // synchronized on the observers collection.
                if (changedIds.isNotEmpty()) {
                    synchronized(tracker.observers) {
                        for (entry in tracker.observers) {
                            entry.value.notifyByTableIds(changedIds)
                        }
                    }
                }
            }
            3 -> {
                // The scroll runs once per animation frame, because this runnable reposts itself
                // until animating is cleared.
                val scroller = target as EdgeScroller
                if (scroller.animating) {
                    val needsReset = scroller.needsReset
                    val ramp = scroller.ramp
                    // A pending reset restarts the ramp at the current time with no stop time (-1)
                    // and sets the delta baseline to now, so the next elapsed time is measured
                    // from this reset.
                    if (needsReset) {
                        scroller.needsReset = false
                        val currentAnimationTimeMillis = AnimationUtils.currentAnimationTimeMillis()
                        ramp.startTime = currentAnimationTimeMillis
                        ramp.stopTime = -1L
                        ramp.deltaTime = currentAnimationTimeMillis
                        ramp.stopValue = 0.5f
                    }
                    // && binds tighter than ||, so scrolling stops either when a stop time is set
                    // and its ramp-down has passed, or when shouldAnimate() returns false; with
                    // stopTime 1000 and rampDownDuration 500, any frame after 1500 stops it.
                    if (ramp.stopTime > 0L && AnimationUtils.currentAnimationTimeMillis() > ramp.stopTime + ramp.rampDownDuration.toLong() || !scroller.shouldAnimate()) {
                        scroller.animating = false
                    } else {
                        val needsCancel = scroller.needsCancel
                        val targetView = scroller.targetView
                        // The first frame after needsCancel is set sends a single ACTION_CANCEL to
                        // the target view, and the event is recycled after use.
                        if (needsCancel) {
                            scroller.needsCancel = false
                            val j = SystemClock.uptimeMillis()
                            val obtain = MotionEvent.obtain(j, j, MotionEvent.ACTION_CANCEL, 0.0f, 0.0f, 0)
                            targetView.onTouchEvent(obtain)
                            obtain.recycle()
                        }
                        // A deltaTime of 0 means the ramp was never started; the reset branch
                        // above sets it to the current time.
                        if (ramp.deltaTime == 0L) {
                            throw RuntimeException("Cannot compute scroll delta before calling start()")
                        }
                        val currentAnimationTimeMillis2 = AnimationUtils.currentAnimationTimeMillis()
                        val rampValue = ramp.valueAt(currentAnimationTimeMillis2)
                        val elapsed = currentAnimationTimeMillis2 - ramp.deltaTime
                        ramp.deltaTime = currentAnimationTimeMillis2
                        // 4r − 4r² is 0 at r = 0 and r = 1 and peaks at 1.0 when r = 0.5; r = 0.25
                        // gives 0.75.
                        val interpolation = (rampValue * 4.0f + -4.0f * rampValue * rampValue)
                        // The distance is elapsed ms × interpolation × targetVelocity, truncated
                        // to Int; 16 ms × 0.75 × 2.0 gives 24.
                        val i = (elapsed * interpolation * ramp.targetVelocity).toInt()
                        scroller.listView.scrollListBy(i)
                        val registry: WeakHashMap<*, *> = ViewRegistry.registry
                        // Reposting schedules this same runnable for the next frame; only the
                        // animating checks above end the loop.
                        targetView.postOnAnimation(this)
                    }
                }
            }
            4 -> {
                val handle = target as TimeoutHandle
                // getAndSet(null) claims the pending callback atomically, so removeCallbacks runs
                // at most once and is skipped if the callback was already claimed.
                if ((handle.callback as DelayedCallback).pending.getAndSet(null) != null) {
                    (handle.handler as Handler).removeCallbacks(handle.callback as DelayedCallback)
                }
            }
            // Drains the SequentialExecutor held in target and resets its state if an Error
            // escapes.
            5 -> runAndResetOnError()
            6 -> {
                val work = target as CancelableWork
                work.cancel(true)
            }
            7 -> {
                val pair = target as PairHolder
                // Both references are cleared, so the holder no longer keeps either object
                // reachable.
                pair.second = null
                pair.first = null
            }
            8 -> {
                val error = WebViewError(4, "Web view timed out.")
                // The pending callback is taken atomically, so it receives the timeout failure
                // (code 4) at most once, and nothing happens if it was already taken.
                val callback = (target as WebViewLoader).pendingCallback.getAndSet(null) as LoadCallback?
                callback?.onFailure(error.toStatus())
            }
            9 -> {
                val session = target as WebViewSession
                session.onTimeout()
            }
            10 -> {
                val job = target as RefreshJob
                job.execute()
            }
            11 -> {
                val layout = target as com.google.android.material.textfield.TextInputLayout
                val v = layout.c.g
                v.performClick()
                v.jumpDrawablesToCurrentState()
            }
            12 -> {
                (target as ViewPager).setScrollState(0)
            }
            13 -> {
                val updater = target as ConfigUpdater
                // The branch does nothing unless canRun() is true; after that it either defers to
                // a retry or starts a fetch.
                if (updater.canRun()) {
                    val backoffState = updater.backoffStore.current()
                    val currentTimeMillis = System.currentTimeMillis()
                    // While now is still before the backoff's retryAfter time, a retry is
                    // scheduled instead of a fetch, so a retryAfter ten seconds ahead skips
                    // fetching this time.
                    if (Date(currentTimeMillis).before(backoffState.retryAfter)) {
                        updater.scheduleRetry()
                    } else {
                        val provider = updater.installations as InstallationProvider
                        // The id and token tasks feed both m_2.B and FetchContinuation, and the
                        // continuation and the completion listener both run on the updater's
                        // executor.
                        val idTask = provider.idTask()
                        val tokenTask = provider.tokenTask()
                        val combined = com.facebook.appevents.m_2.B(idTask, tokenTask)
                        val continuation = FetchContinuation(updater, idTask, tokenTask, 7)
                        val executor = updater.executor
                        val fetchTask = combined.continueWithTask(executor, continuation)
                        com.facebook.appevents.m_2.B(fetchTask).addCompleteListener(executor, TaskCompletionListener(updater, 16, fetchTask))
                    }
                }
            }
            14 -> {
                val tracker = target as DragTracker
                tracker.setDragState(0)
            }
            15 -> processReferenceQueue()
            16 -> {
                val scheduler = target as UpdateScheduler
                scheduler.pending = false
                scheduler.flush()
            }
            17 -> {
                val exception = target as Exception
                // The stored exception is wrapped and thrown, so it surfaces on whichever thread
                // runs this runnable.
                throw RuntimeException(exception)
            }
            // Hands the pending value held in target to its consumer.
            18 -> drainPendingValue()
            19 -> {
                val component = target as UploadComponent
                (component.coordinator as UploadCoordinator).processQueue()
            }
            20 -> {
                // Handles the app moving to the background: it logs the event, persists the
                // backgrounded flag, marks the tracker as in background, settles engagement time,
                // and optionally sends a trigger request.
                val event = target as BackgroundEvent
                val trackerRef = event.trackerRef
                (trackerRef.tracker as SessionTracker).checkOnWorker()
                val tracker = trackerRef.tracker as SessionTracker
                tracker.logger().info.log("Application going to the background")
                tracker.preferences().backgrounded.set(true)
                tracker.checkOnWorker()
                tracker.inBackground = true
                val runtime = tracker.runtime as AnalyticsRuntime
                // Engagement is recorded only outside service mode.
                if (!runtime.config.isServiceMode()) {
                    val flushFirst = runtime.config.isEnabled(null, Flags.flushBeforeIdleCancel)
                    val elapsed = event.elapsed
                    val timer = tracker.timer
                    // The flag sets the order: with flushBeforeIdleCancel, the elapsed engagement
                    // is recorded before the idle task is cancelled, and otherwise the idle task
                    // is cancelled first.
                    if (flushFirst) {
                        timer.recordEngagement(elapsed, false, false)
                        timer.idleTask.cancel()
                    } else {
                        timer.idleTask.cancel()
                        timer.recordEngagement(elapsed, false, false)
                    }
                }
                val logger = tracker.logger()
                val timestamp = event.timestamp
                logger.debug.logValue(timestamp, "Application backgrounded at: timestamp_millis")
                val config = runtime.config
                val triggerFlag = Flags.backgroundTriggers
                // The trigger flag must be on in both the tracker's runtime and the worker's
                // runtime, and a remote client must also report a service versionCode of at least
                // 242600, before the request is executed.
                if (config.isEnabled(null, triggerFlag)) {
                    val worker = tracker.triggerWorker()
                    worker.checkOnWorker()
                    worker.checkInitialized()
                    val workerRuntime = worker.runtime as AnalyticsRuntime
                    if (workerRuntime.config.isEnabled(null, triggerFlag)) {
                        val client = J.k(workerRuntime)
                        if (!client.isRemote() || client.serviceInfo().versionCode() >= 242600) {
                            val client2 = J.k(workerRuntime)
                            val request = client2.request(true)
                            client2.execute(ClientTask(client2, request, 1))
                        }
                    }
                }
            }
            21 -> {
                // Components are built in a fixed order: retry handler, database, config source,
                // settings, batcher, helper, queue, then the component. Each one's initialize()
                // runs before it is stored on the coordinator.
                val coordinator = target as UploadCoordinator
                coordinator.worker().checkOnWorker()
                coordinator.retryHandler = RetryHandler(coordinator)
                EventDatabase(coordinator).also {
                    it.initialize()
                    coordinator.database = it
                }
                val config = coordinator.config()
                val source = coordinator.configSource
                Checks.checkNotNull(source)
                config.source = source
                UploadSettings(coordinator).also {
                    it.initialize()
                    coordinator.settings = it
                }
                UploadBatcher(coordinator).also {
                    it.initialize()
                    coordinator.batcher = it
                }
                ServiceHelper(coordinator, 1).also {
                    it.initialize()
                    coordinator.helper = it
                }
                UploadQueue(coordinator).also {
                    it.initialize()
                    coordinator.queue = it
                }
                coordinator.component = UploadComponent(coordinator)
                // A mismatch between initializedCount and expectedCount is only logged, and
                // initialized is still set to true.
                if (coordinator.initializedCount != coordinator.expectedCount) {
                    coordinator.logger().error.logValues(coordinator.initializedCount, coordinator.expectedCount, "Not all upload components initialized")
                }
                coordinator.initialized = true
                coordinator.worker().checkOnWorker()
                val database = coordinator.database
                UploadCoordinator.checkReady(database)
                database.cleanUp()
                val database2 = coordinator.database
                UploadCoordinator.checkReady(database2)
                database2.checkOnWorker()
                database2.checkInitialized()
                // Stale trigger URIs are purged only when the database exists and the max-age flag
                // is non-zero. Because of abs(), rows off in either direction are deleted: with a
                // max age of 86400000 and now at 200000000, a row stamped 100000000 differs by
                // 100000000 and is removed.
                if (database2.databaseExists()) {
                    val maxAge = Flags.triggerUriMaxAge
                    if ((maxAge.value(null) as Long) != 0L) {
                        val sqlite = database2.writableDatabase()
                        val deleted = sqlite.delete(
                            "trigger_uris",
                            "abs(timestamp_millis - ?) > cast(? as integer)",
                            arrayOf(
                                System.currentTimeMillis().toString(),
                                maxAge.value(null).toString(),
                            ),
                        )
                        if (deleted > 0) {
                            database2.logger().verbose.logValue(deleted, "Deleted stale trigger uris. rowsDeleted")
                        }
                    }
                }
                // A firstRunTime of 0 means it was never set, so only the first run stamps it with
                // the current time and later runs keep it.
                if (coordinator.settings.firstRunTime.get() == 0L) {
                    val firstRunTime = coordinator.settings.firstRunTime
                    firstRunTime.set(System.currentTimeMillis())
                }
                // With every component assigned, the upload queue is processed straight away.
                coordinator.processQueue()
            }
            22 -> {
                val runtime = target as AnalyticsRuntime
                val store = runtime.eligibilityStore
                AnalyticsRuntime.checkStore(store)
                store.checkOnWorker()
                // A RuntimeTask of kind 3 for the trigger worker starts on a new thread only when
                // eligibility is exactly 1; any other value only logs a warning.
                if (store.eligibility() == 1L) {
                    val worker = runtime.triggerWorker
                    AnalyticsRuntime.checkWorker(worker)
                    val task = RuntimeTask(3)
                    task.target = worker
                    Thread(task).start()
                } else {
                    val logger = runtime.logger
                    AnalyticsRuntime.checkLogger(logger)
                    logger.warning.log("registerTrigger called but app not eligible")
                }
            }
            23 -> {
                val m = target as com.facebook.ads.MediaView
                // The media view API is rebuilt: children and the old component API are cleared, a
                // new API comes from a loader for the constructor context, and it is attached
                // before it is initialized with the stored constructor params.
                m.removeAllViews()
                m.mAdComponentViewApi = null
                m.mMediaViewApi = com.facebook.ads.internal.dynamicloading.DynamicLoaderFactory.makeLoader(m.mConstructorParams.getContext()).createMediaViewApi()
                m.attachAdComponentViewApi(m.mMediaViewApi)
                m.mMediaViewApi.initialize(m.mConstructorParams, m)
            }
            24 -> {
                val notifier = target as AdLoadNotifier
                val listener = notifier.adapter.listener
                // A null listener is skipped, and a RemoteException from the callback is logged as
                // a warning instead of propagating.
                if (listener != null) {
                    try {
                        listener.onAdFailedToLoad()
                    } catch (e: RemoteException) {
                        AdLog.warn("Could not notify onAdFailedToLoad event.", e)
                    }
                }
            }
            25 -> {
                val notifier = target as AdFailureNotifier
                val listener = notifier.listener
                if (listener != null) {
                    try {
                        listener.onAdFailedToLoad()
                    } catch (e: RemoteException) {
                        AdLog.warn("Could not notify onAdFailedToLoad event.", e)
                    }
                }
            }
            26 -> {
                val notifier = target as QueryNotifier
                val callback = notifier.callback
                if (callback != null) {
                    try {
                        // Completion is reported with an empty list, and a null callback is
                        // skipped.
                        callback.onComplete(Collections.emptyList<Any>())
                    } catch (e: RemoteException) {
                        AdLog.warn("Could not notify onComplete event.", e)
                    }
                }
            }
            27 -> {
                // A null target is allowed here, and a RemoteException is logged as an error.
                val callback = target as AdCallback?
                if (callback != null) {
                    try {
                        callback.notifyEvent()
                    } catch (e: RemoteException) {
                        AdLog.error(e)
                    }
                }
            }
            // Dispatches the dispatcher's current callback, if there is one.
            28 -> closeCurrentTask()
            else -> {
                // Every kind not matched above, including negative values and values above 28,
                // treats target as a ComplicationDrawable, clears its highlight and redraws it.
                val drawable = target as ComplicationDrawable
                drawable.setIsHighlighted(false)
                drawable.invalidateSelf()
            }
        }
    }

    /**
     * If an Error escapes drainQueue, the executor state is reset to 1 under the queue lock, so a
     * later drain is not turned away by a leftover state 4, and the Error is rethrown.
     */
    private fun runAndResetOnError() {
        try {
            drainQueue()
        } catch (e: Error) {
            synchronized((target as SequentialExecutor).queue) {
                (target as SequentialExecutor).state = 1
            }
            throw e
        }
    }

    private fun processReferenceQueue() {
        // drainScheduled is cleared under this runnable's monitor before the queue is polled.
        synchronized(this) {
            (target as ReferenceTracker).drainScheduled = false
        }
        while (true) {
            // poll() returns null once the shared queue is empty, which ends the loop; references
            // that are not TrackedReference are dropped without release.
            val reference = ReferenceTracker.queue.poll() ?: break
            if (reference is TrackedReference) {
                reference.release()
            }
        }
        val holder = target as ReferenceTracker
        // A detached view gets the attach listener removed and added again so it is registered
        // only once; an attached view schedules another drain right away.
        if (!holder.view.isAttachedToWindow) {
            holder.view.removeOnAttachStateChangeListener(ReferenceTracker.attachListener)
            holder.view.addOnAttachStateChangeListener(ReferenceTracker.attachListener)
        } else {
            holder.scheduleDrain()
        }
    }

    private fun drainPendingValue() {
        val data = target as androidx.lifecycle.D_2
        val pendingValue: Any?
        synchronized(data.a) {
            pendingValue = data.f
            data.f = androidx.lifecycle.D_2.k
        }
        data.j(pendingValue)
    }

    private fun closeCurrentTask() {
        val dispatcher = target as CallbackDispatcher
        // The callback is dispatched while dispatcher.lock is held, and a null callback does
        // nothing.
        synchronized(dispatcher.lock) {
            (dispatcher.callback as TaskCallback?)?.dispatch()
        }
    }

    /**
     * Collects the first column of every log row flagged invalidated = 1, and runs the tracker's
     * cleanup statement only when at least one id is found. Kind 2 wraps this whole method in one
     * transaction.
     */
    fun queryInvalidatedTableIds(): Set<Int> {
        val tracker = target as TableChangeTracker
        val result = buildSet {
            val cursor = tracker.database.query(
                SimpleQuery(
                    "SELECT * FROM room_table_modification_log WHERE invalidated = 1;", 1
                ), null
            )
            // use closes the cursor even if reading a row throws.
            cursor.use {
                while (cursor.moveToNext()) {
                    add(cursor.getInt(0))
                }
            }
        }
        if (result.isNotEmpty()) {
            checkNotNull(tracker.cleanupStatement)
            val cleanupStatement = requireNotNull(tracker.cleanupStatement)
            cleanupStatement.executeUpdateDelete()
        }
        return result
    }

    /**
     * Keeps one drain loop per executor: the first pass sets state 4 and increments count, or
     * returns at once if another drain already holds state 4. Each runnable is polled under the
     * queue lock and run outside it; an empty queue resets state to 1 and ends the loop.
     */
    fun drainQueue() {
        var hasSetRunning = false
        var currentThreadInterrupted = false
        try {
            while (true) {
                val r: Runnable = synchronized((target as SequentialExecutor).queue) {
                    val executor = target as SequentialExecutor
                    if (!hasSetRunning) {
                        if (executor.state == 4) {
                            return
                        }
                        executor.count++
                        executor.state = 4
                        hasSetRunning = true
                    }
                    val next = executor.queue.poll()
                    if (next == null) {
                        executor.state = 1
                        return
                    }
                    next
                }
                // Thread.interrupted() clears the interrupt flag before each task, so one task's
                // interrupt does not carry into the next; the flags are ORed and restored in
                // finally.
                currentThreadInterrupted = currentThreadInterrupted or Thread.interrupted()
                try {
                    r.run()
                } catch (t: RuntimeException) {
                    CommonUtils.logError("SequentialExecutor", "Exception while executing runnable $r", t)
                }
            }
        } finally {
            if (currentThreadInterrupted) {
                Thread.currentThread().interrupt()
            }
        }
    }
}
