/*
 * Bundles many unrelated deferred actions into one Runnable. A constructor stores an integer kind
 * and two untyped slots, and run() casts target and argument to the types that kind expects before
 * acting on them. The kinds cover future and task continuations, a bounded dispatch loop,
 * measurement session and service work, ad loading and setup, wearable data events, constraint
 * tracking, serial execution and billing timeouts. Each caller must pair a kind with slot values
 * of the matching types, or the casts in run() throw ClassCastException. Several kinds take a lock
 * owned by the object in a slot before touching its fields.
 */
package app.dispatch3

import ads.AdInitializer
import ads.AdRequestData
import ads.AdRequestMapper
import ads.AdViewHost
import android.content.Context
import android.os.Build
import android.os.Bundle
import android.os.RemoteException
import android.support.v4.media.session.a_2
import android.view.View
import androidx.core.location.altitude.impl.proto.J
import androidx.lifecycle.k0_2
import androidx.lifecycle.x_2
import app.auth2.ComponentHost
import app.auth2.DelayedTask
import app.auth2.Event2
import app.auth2.Event6
import app.auth2.Flag
import app.auth2.LogSession
import app.auth2.MeasurementRunner
import app.auth2.PendingTrigger
import app.auth2.ProductListener
import app.auth2.RemoteMeasurementService
import app.auth2.ServiceConnector
import app.auth2.Store2
import billing.BillingClientCore
import billing.BillingOutcomes
import browser.SessionCallbackStub
import buffers.BufferIterator
import buffers.DataBufferBase
import callbacks.CallbackTask
import com.google.android.gms.common.data.DataHolder
import com.google.android.gms.internal.measurement.T_2
import com.google.android.gms.internal.play_billing.C_2
import com.google.android.gms.measurement.internal.AppMeasurementDynamiteService
import com.google.android.gms.tasks.Task
import concurrent.FutureWaits
import constraints.ConstraintListeners
import context.EmptyContext
import coroutines.ExceptionHandling
import coroutines.ResumableContinuation
import data.location.Validator
import dispatchers.HandlerDispatcher
import dynamic.RemoteObject
import dynamic.WrappedObjects
import futures.ObservableFuture
import limits.BoundedDispatcher
import loaders.AdLoader
import logging.AdLog
import model.EventHook
import platform.ListenerRegistry
import platform.SimpleExecutor
import platform.SnapshotProvider
import platform.StateHolder
import platform.ThreadChecks
import purchases.QueryListener
import results.ResultFailures
import runnables.MultiRunnable
import runnables.ValueConsumer
import serial.SerialRunner
import state.SnapshotListener
import sync.DataChangeHub
import taskflow.ContinuationListener
import taskflow.FailureHandler
import taskflow.SuccessMapper
import taskflow.TaskCompletion
import taskflow.TaskExecutionException
import taskflow.TaskExecutors
import text.TextSink
import tracking.ConstraintScheduler
import wear.EventBuffer
import wear.ListenerStub
import wearable.BufferedEvent
import wearable.EventRef
import wearable.ServiceBinder
import workers.WorkExecutor
import java.util.concurrent.CancellationException
import java.util.concurrent.ExecutionException
import java.util.concurrent.Future

// Runnable whose behaviour is selected by [kind]; each kind runs a different deferred task
// on [target] and [argument].
class DispatchRunnable : Runnable {
	/**
	 * Fixed at construction and read by both run() and toString(). Values 0 to 28 have their own
	 * branch, and every other value falls through to the else branch, which reports a query
	 * timeout.
	 */
	@JvmField
	val kind: Int
	/**
	 * Mutable because kind 5 replaces it with each task it pulls from the dispatcher.
	 */
	@JvmField
	var target: Any? = null
	@JvmField
	var argument: Any? = null

	/**
	 * Branch 13 casts both slots to non-null types, so target and argument must be set through the
	 * public fields before run() is called.
	 */
	constructor() { kind = 13 }

	constructor(target_: Any?, kind_: Int, argument_: Any?) {
		kind = kind_
		target = target_
		argument = argument_
	}

	/**
	 * Stores the same fields as the three-argument constructor, but takes argument before target.
	 */
	constructor(argument_: Any?, target_: Any?, kind_: Int, transform: Boolean) {
		kind = kind_
		argument = argument_
		target = target_
	}

	override fun run() {
		when (kind) {
			0 -> {
				// Delivers the outcome of a completed future to its callback.
				val callback = argument as FutureListener<Any?>
				// Failures are unwrapped before delivery. An ExecutionException hands its cause to
				// onFailure, or the exception itself when the cause is null. RuntimeExceptions and
				// Errors go straight to onFailure, and onSuccess is reached only when no exception
				// was thrown.
				val value = try {
					FutureResults.getDoneValue(target as ObservableFuture<*>)
				} catch (e: ExecutionException) {
					val cause = e.cause
					if (cause == null) {
						callback.onFailure(e)
						return
					}
					callback.onFailure(cause)
					return
				} catch (e: RuntimeException) {
					callback.onFailure(e)
					return
				} catch (e: Error) {
					callback.onFailure(e)
					return
				}
				callback.onSuccess(value)
			}
			1 -> {
				(argument as SessionCallbackStub).callback.onMessageChannelReady(target as Bundle)
			}
			2 -> {
				(target as ValueConsumer).accept(argument)
			}
			3 -> {
				(target as ResumableContinuation<Any?>).resumeOn(argument as HandlerDispatcher)
			}
			4 -> {
				(target as TextSink).onText(argument as String)
			}
			5 -> {
				// Runs up to 16 queued tasks, then hands the rest back to the base dispatcher.
				var runCount = 0
				var dispatcher: BoundedDispatcher
				// Example: with an initial task and 20 more queued, 16 tasks run in this pass.
				// Task 17 is already stored in target when runCount reaches 16, so the re-dispatch
				// below starts with it. When obtainTask returns null, the runnable returns without
				// re-dispatching.
				do {
					try {
						(target as Runnable).run()
					} catch (e: Throwable) {
						// A throwing task is reported with an empty context rather than rethrown,
						// so the loop goes on to the next task.
						ExceptionHandling.handleException(e, EmptyContext.INSTANCE)
					}
					dispatcher = argument as BoundedDispatcher
					val next = dispatcher.obtainTask() ?: return
					target = next
				} while (++runCount < 16)
				val base = dispatcher.baseDispatcher
				// Re-dispatching this same object through the base dispatcher lets other work run
				// before the rest of the queue.
				base.dispatchTo(dispatcher, this)
			}
			6 -> {
				// The state is read when this runs, not when it was queued, and is captured in the
				// callback registered on the registry.
				val state = (target as StateHolder).state
				val callback = CallbackTask(21, state)
				val executor = SimpleExecutor(0)
				(argument as ListenerRegistry).addListener(callback, executor)
			}
			7 -> {
				val snapshot = (argument as SnapshotProvider).snapshot()
				(target as SnapshotListener).onSnapshot(snapshot)
			}
			8 -> {
				val request = argument as AdRequestData
				val loader = target as AdLoader
				// A RemoteException from the remote load is logged and swallowed, so run()
				// completes normally.
				try {
					loader.remote.loadAd(AdRequestMapper.toParcel(loader.context, request))
				} catch (e: RemoteException) {
					AdLog.error("Failed to load ad.", e)
				}
			}
			9 -> {
				val future: Future<*> = target as ObservableFuture<*>
				// A cancelled future cancels the continuation. Otherwise the value is awaited
				// without reacting to interrupts, and an ExecutionException is turned into a
				// failure result so that the continuation still resumes instead of run() throwing.
				val cancelled = future.isCancelled
				val continuation = argument as ResumableContinuation<Any?>
				if (cancelled) {
					continuation.cancel(null)
				} else {
					try {
						continuation.resumeWithResult(FutureWaits.getUninterruptibly(future))
					} catch (e: ExecutionException) {
						val cause = e.cause
						continuation.resumeWithResult(ResultFailures.createFailure(cause!!))
					}
				}
			}
			10 -> {
				val owner = argument as k0_2
				(target as x_2).a(owner)
			}
			11 -> {
				(target as ComponentHost).ensureStarted()
				// When deferral is required, this same runnable is reposted on the host's
				// scheduler and the task is not touched in this pass.
				if (ThreadChecks.shouldDefer()) {
					(target as ComponentHost).scheduler().post(this)
				} else {
					// A non-zero scheduledTime marks the task as pending. It is cleared before the
					// task runs, so a second run finds 0 and does nothing. Example: 5000 becomes 0
					// and the task runs once.
					val wasScheduled = (argument as DelayedTask).scheduledTime != 0L
					(argument as DelayedTask).scheduledTime = 0L
					if (wasScheduled) {
						(argument as DelayedTask).runTask()
					}
				}
			}
			12 -> {
				// Builds metadata with false and enqueues a kind-11 MultiRunnable on the same
				// client, carrying that metadata and the receiver.
				val client = J.k((argument as AppMeasurementDynamiteService).h)
				val metadata = client.buildMetadata(false)
				val receiver = target as T_2
				client.enqueue(MultiRunnable(client, metadata, receiver, 11, false))
			}
			13 -> {
				val frontend = target as LogSession
				frontend.checkOnWorkerThread()
				// Below API 30 the triggers are ignored entirely. Example: with a stored timestamp
				// of 100 for source A, a trigger from A at 100 is skipped and one at 101 is
				// queued. processTriggers runs once after the whole list is checked.
				if (Build.VERSION.SDK_INT >= 30) {
					val timestamps = frontend.preferences().triggerTimestamps()
					for (trigger in argument as List<PendingTrigger>) {
						if (timestamps.contains(trigger.source) && (timestamps.get(trigger.source) as Long) >= trigger.timestamp) {
							continue
						}
						frontend.pendingTriggers().add(trigger)
					}
					frontend.processTriggers()
				}
			}
			14 -> {
				val frontend = argument as LogSession
				frontend.checkOnWorkerThread()
				frontend.checkInitialized()
				val bundle = target as Bundle
				val name = bundle.getString("name")
				Validator.checkNotNull(name)
				val core = frontend.core as Store2
				// When measurement is disabled, only a debug line is logged and nothing is sent to
				// the service.
				if (!core.isEnabled()) {
					frontend.logger().debug.log("Conditional property not cleared since app measurement is disabled")
				} else {
					val property = Event2(0L, null, name, "")
					// If createEvent rejects the expired-event name or params with
					// IllegalArgumentException, the whole clear is abandoned without logging.
					val expiredEvent = try {
						val utils = frontend.utils()
						bundle.getString("app_id")
						utils.createEvent(
							bundle.getString("expired_event_name"),
							bundle.getBundle("expired_event_params"),
							"",
							bundle.getLong("creation_timestamp"),
							true
						)
					} catch (e: IllegalArgumentException) {
						return
					}
					val appId = bundle.getString("app_id")
					val creationTimestamp = bundle.getLong("creation_timestamp")
					val active = bundle.getBoolean("active")
					val triggerEventName = bundle.getString("trigger_event_name")
					val triggerTimeout = bundle.getLong("trigger_timeout")
					val timeToLive = bundle.getLong("time_to_live")
					// The property is an Event2 with timestamp 0 and the bundle's name, and the
					// clear request goes through the core's service client.
					val event6 = Event6(appId, "", property, creationTimestamp, active, triggerEventName, null, triggerTimeout, null, timeToLive, expiredEvent)
					core.serviceClient().clearConditionalProperty(event6)
				}
			}
			15 -> {
				val frontend = argument as LogSession
				val helper = frontend.sessionHelper()
				val sessionId: Long?
				if (!helper.preferences().consentSettings().isGranted(Flag.ANALYTICS_STORAGE)) {
					helper.logger().warnings.log("Analytics storage consent denied; will not get session id")
					sessionId = null
				} else {
					val preferences = helper.preferences()
					// An id is returned only when consent is granted, the session has not timed
					// out at the current time and the stored id is non-zero. A stored 0 is treated
					// as having no session.
					sessionId = if (!preferences.hasSessionTimedOut(System.currentTimeMillis()) && helper.preferences().sessionId.get() != 0L) {
						helper.preferences().sessionId.get()
					} else {
						null
					}
				}
				val core = frontend.core as Store2
				val receiver = target as T_2
				// A non-null id is delivered through utils after readiness is verified. Otherwise
				// the receiver's p is called with null, and a RemoteException from that call is
				// logged rather than thrown.
				if (sessionId != null) {
					val utils = core.utils
					Store2.verifyReady(utils)
					utils.deliverLong(receiver, sessionId)
				} else {
					try {
						receiver.p(null)
					} catch (e: RemoteException) {
						val logger = core.logger
						Store2.verifyCreated(logger)
						logger.errors.logWith(e, "getSessionId failed with exception")
					}
				}
			}
			16 -> {
				val frontend = (argument as AppMeasurementDynamiteService).h.frontend
				Store2.verifyInitialized(frontend)
				val interceptor = target as EventHook
				frontend.checkOnWorkerThread()
				frontend.checkInitialized()
				val current = frontend.eventInterceptor
				// Setting the same interceptor again passes the check. Replacing a different
				// non-null interceptor fails checkState, so only the first distinct interceptor
				// can be installed.
				if (interceptor != current) {
					Validator.checkState("EventInterceptor already set.", current == null)
				}
				frontend.eventInterceptor = interceptor
			}
			17 -> {
				// The connecting flag is always cleared under the connector's lock. The service is
				// stored, and queued tasks run, only if the client was not already connected;
				// otherwise the new service is dropped.
				synchronized(argument as ServiceConnector) {
					val connector = argument as ServiceConnector
					connector.connecting = false
					if (!connector.client.isConnected()) {
						connector.client.logger().info.log("Connected to remote service")
						val client = connector.client
						val service = target as RemoteMeasurementService
						client.checkOnWorkerThread()
						client.service = service
						client.onConnected()
						client.runPendingTasks()
					}
				}
			}
			18 -> {
				val runner = target as MeasurementRunner
				runner.checkStarted()
				runner.scheduler().checkOnWorkerThread()
				// The pending list is created lazily. The argument is appended and
				// processPendingTasks is called, all on the worker thread.
				if (runner.pendingTasks == null) {
					runner.pendingTasks = ArrayList()
				}
				runner.pendingTasks.add(argument as Runnable)
				runner.processPendingTasks()
			}
			19 -> {
				val host = target as AdViewHost
				// The remote object is unwrapped into a View and added to the host's container.
				val view = WrappedObjects.unwrap(argument as RemoteObject) as View
				host.container.addView(view)
			}
			20 -> initializeWithContext()
			21 -> {
				val listener = argument as ContinuationListener
				// A TaskExecutionException is unwrapped to its cause when that cause is an
				// Exception, and other exceptions are set directly on the result task. A null
				// continuation result is reported as a NullPointerException.
				val task = try {
					listener.continuation.then(target as Task<*>) as Task<Any?>?
				} catch (e: TaskExecutionException) {
					if (e.cause is Exception) {
						listener.resultTask.setException(e.cause as Exception)
						return
					}
					listener.resultTask.setException(e)
					return
				} catch (e: Exception) {
					listener.resultTask.setException(e)
					return
				}
				if (task == null) {
					listener.onFailure(NullPointerException("Continuation returned null"))
				} else {
					// The listener and the immediate executor are passed to the returned task's d,
					// b and a, so they run on whichever thread completes that task.
					val executor = TaskExecutors.immediate
					task.d(executor, listener)
					task.b(executor, listener)
					task.a(executor, listener)
				}
			}
			22 -> notifyFailure()
			23 -> {
				val completion = argument as TaskCompletion
				// Maps the task's successful result. A CancellationException marks the completion
				// canceled instead of failed, and the completion is then chained onto the mapped
				// task like the listener in kind 21.
				val next = try {
					(completion.state as SuccessMapper).then((target as Task<*>).g())
				} catch (e: TaskExecutionException) {
					if (e.cause is Exception) {
						completion.onFailure(e.cause as Exception)
						return
					}
					completion.onFailure(e)
					return
				} catch (e: CancellationException) {
					completion.markCanceled()
					return
				} catch (e: Exception) {
					completion.onFailure(e)
					return
				}
				val executor = TaskExecutors.immediate
				next.d(executor, completion)
				next.b(executor, completion)
				next.a(executor, completion)
			}
			24 -> {
				// Attaches the stub's service first and then its delegate, both to the same
				// binder.
				val stub = argument as ListenerStub
				val service = stub.service
				val binder = target as ServiceBinder
				binder.attach(service)
				binder.attach(stub.service.delegate)
			}
			25 -> {
				val holder = target as DataHolder
				// Each buffered row is forwarded as an EventRef only when a hub instance exists;
				// otherwise the rows are dropped. The finally block closes the holder even if a
				// dispatch throws.
				val buffer: DataBufferBase = EventBuffer(holder)
				val bufferHolder = buffer.holder
				try {
					val hub = DataChangeHub.instance
					if (hub != null) {
						val iterator = BufferIterator(buffer)
						while (iterator.hasNext()) {
							val event = iterator.next() as BufferedEvent
							val row = event.row
							val window = event.window
							val dataHolder = event.dataHolder
							hub.dispatch(EventRef(dataHolder, row, window))
						}
					}
				} finally {
					if (bufferHolder != null) {
						bufferHolder.close()
					}
				}
			}
			26 -> trackWorkItem()
			27 -> runThenScheduleNext()
			28 -> {
				val client = target as BillingClientCore
				// Passes codes 24 and 9 with serviceTimeout to logResult, then reports that
				// outcome to the product listener with an empty list.
				val outcome = BillingOutcomes.serviceTimeout
				client.logResult(24, 9, outcome)
				val immutableList = C_2.b
				val emptyList = com.google.android.gms.internal.play_billing.T_2.e
				(argument as ProductListener).onProductsResult(outcome, emptyList)
			}
			else -> {
				// Same timeout path as kind 28, but with code 7, and it hands a new empty
				// ArrayList to the query listener.
				val client = target as BillingClientCore
				val outcome = BillingOutcomes.serviceTimeout
				client.logResult(24, 7, outcome)
				val list = ArrayList<Any?>()
				(argument as QueryListener).onQueryResult(outcome, list)
			}
		}
	}

	/**
	 * Holding the initializer's own lock keeps concurrent initialize calls from overlapping.
	 */
	private fun initializeWithContext() {
		val initializer = target as AdInitializer
		val context = argument as Context
		synchronized(initializer.lock) {
			initializer.initialize(context)
		}
	}

	/**
	 * Under the completion's state lock, nothing happens when no failure listener is set.
	 * Otherwise the task's f() result must be non-null before it is passed on.
	 */
	private fun notifyFailure() {
		synchronized((argument as TaskCompletion).state) {
			val listener = (argument as TaskCompletion).failureListener as FailureHandler?
			if (listener != null) {
				val exception = (target as Task<*>).f()
				Validator.requireNonNull(exception)
				listener.onFailure(exception)
			}
		}
	}

	/**
	 * A missing spec or one without constraints is not tracked. Both maps are written under the
	 * same lock and keyed by a_2.i(item), so trackedItems and jobs stay in step.
	 */
	private fun trackWorkItem() {
		val item = (argument as ConstraintScheduler).workManager.workSpecs.getWorkSpec(target as String)
		if (item != null && item.hasConstraints()) {
			synchronized((argument as ConstraintScheduler).lock) {
				(argument as ConstraintScheduler).trackedItems.put(a_2.i(item), item)
				val scheduler = argument as ConstraintScheduler
				val job = ConstraintListeners.listen(scheduler.constraintsTracker, item, (scheduler.executor as WorkExecutor).dispatcher, scheduler)
				(argument as ConstraintScheduler).jobs.put(a_2.i(item), job)
			}
		}
	}

	/**
	 * The finally block schedules the next item even when the argument throws, so one failing
	 * runnable does not stall the serial runner; the exception still propagates afterwards.
	 */
	private fun runThenScheduleNext() {
		try {
			(argument as Runnable).run()
		} finally {
			synchronized((target as SerialRunner).lock) {
				(target as SerialRunner).scheduleNext()
			}
		}
	}

	/**
	 * Only kind 0 gets a custom string, made of the class's simple name and its callback. Every
	 * other kind uses the default.
	 */
	override fun toString(): String {
		when (kind) {
			0 -> return DispatchRunnable::class.java.simpleName + "," + (argument as FutureListener<*>)
		}
		return super.toString()
	}
}
