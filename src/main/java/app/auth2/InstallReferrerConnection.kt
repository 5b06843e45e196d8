package app.auth2

import android.content.ComponentName
import android.content.ServiceConnection
import android.os.IBinder
import com.facebook.appevents.m_2
import com.google.android.gms.internal.measurement.G_2
import com.google.android.gms.internal.measurement.H_2
import com.google.android.gms.internal.measurement.J
import referrerclient.ReferrerClient
import referrerservice.InstallReferrerService
import referrerservice.InstallReferrerServiceProxy
import referrerservice.InstallReferrerServiceStub
import workers.InstallReferrerTask
import java.util.concurrent.LinkedBlockingDeque
import java.util.concurrent.atomic.AtomicBoolean

/**
 * Service connection to the install referrer service. [kind] selects the behaviour:
 * 0 reports to the measurement logger, 1 hands the binder to a blocking queue,
 * any other value updates a [ReferrerClient].
 */
class InstallReferrerConnection : ServiceConnection {
    @JvmField val kind: Int
    @JvmField val binderFuture: Any?
    @JvmField val binderQueue: Any?

    constructor(owner: Any?, kind: Int, callback: Any?) {
        this.kind = kind
        // For kind 0 the owner is an AuthApiWrapper and for other kinds it is a ReferrerClient, so
        // it lands in binderQueue despite the name. The callback goes in binderFuture.
        binderQueue = owner
        binderFuture = callback
    }

    /**
     * Secondary constructor to initialize binderFuture and binderQueue
     */
    constructor() {
        // takeBinder casts these fields, so they need the AtomicBoolean and deque created here.
        kind = 1
        binderFuture = AtomicBoolean(false)
        binderQueue = LinkedBlockingDeque<IBinder>()
    }

    private fun onComponentEvent(name: ComponentName?) {}

    /**
     * Blocks until a binder has been connected and returns it; the binder may be taken only once.
     */
    @Throws(InterruptedException::class)
    fun takeBinder(): IBinder {
        // Only the first caller gets past this. A second call throws IllegalStateException even
        // while the first is still blocked in take.
        check((binderFuture as AtomicBoolean).compareAndSet(false, true)) { "Binder already consumed" }
        // Blocks until the kind-1 branch of onServiceConnected queues a binder. A null binder is
        // never queued.
        var binder: IBinder = (binderQueue as LinkedBlockingDeque<IBinder>).take()
        return binder
    }

    /**
     * Callback called when a connection to the Service has been established, with
     * the [android.os.IBinder] of the communication channel to the
     * Service.
     *
     * @param name The concrete component name of the service that has
     * been connected.
     *
     * @param binder The IBinder of the Service's communication channel,
     * which you can now make calls on.
     */
    override fun onServiceConnected(name: ComponentName?, binder: IBinder?) {
        when (kind) {
            0 -> {
                val wrapper = binderQueue as AuthApiWrapper
                // A null binder is only logged. No task is scheduled.
                if (binder == null) {
                    val logger = (wrapper.state as SessionStore).logger
                    SessionStore.checkInitialized(logger)
                    logger.error.log("Install Referrer connection returned with null binder")
                    return
                }
                try {
                    G_2.h
                    val installService: H_2?
                    val iInterface = binder.queryLocalInterface("com.google.android.finsky.externalreferrer.IGetInstallReferrerService")
                    installService = if (iInterface is H_2) iInterface else J(binder, "com.google.android.finsky.externalreferrer.IGetInstallReferrerService", 6)

                    if (installService == null) {
                        val logger = (wrapper.state as SessionStore).logger
                        SessionStore.checkInitialized(logger)
                        logger.error.log("Install Referrer Service implementation was not found")
                    } else {
                        val logger = (wrapper.state as SessionStore).logger
                        SessionStore.checkInitialized(logger)
                        logger.verbose.log("Install Referrer Service connected")
                        val scheduler = (wrapper.state as SessionStore).scheduler
                        SessionStore.checkInitialized(scheduler)
                        // The referrer call runs as a scheduled task rather than inside this
                        // connection callback.
                        scheduler.enqueue(InstallReferrerTask(this@InstallReferrerConnection, installService, this@InstallReferrerConnection))
                    }
                } catch (exception: RuntimeException) {
                    // Runtime failures while binding are logged and not rethrown, so the callback
                    // returns normally.
                    val logger = (wrapper.state as SessionStore).logger
                    SessionStore.checkInitialized(logger)
                    logger.error.logWithValue(exception, "Exception occurred while calling Install Referrer API")
                }
            }
            1 -> {
                if (binder != null) {
                    try {
                        (binderQueue as LinkedBlockingDeque<IBinder>).put(binder)
                    } catch (e: InterruptedException) { }
                }
            }
            else -> {
                m_2.s("Install Referrer service connected.")
                InstallReferrerServiceStub.initMarker
                var iGetInstallReferrerService: InstallReferrerService? = null
                if (binder != null) {
                    val iInterface = binder.queryLocalInterface("com.google.android.finsky.externalreferrer.IGetInstallReferrerService")
                    // A local interface is used directly. Otherwise the binder is wrapped in a
                    // proxy that forwards calls to the remote service.
                    iGetInstallReferrerService = if (iInterface != null && iInterface is InstallReferrerService) iInterface else InstallReferrerServiceProxy().apply { remote = binder }
                }
                // The service and state are set before the callback, so a handler that queries
                // this client sees the new binder.
                val senderService = (binderQueue as ReferrerClient)
                senderService.service = iGetInstallReferrerService
                senderService.clientState = 2
                val callback = (binderFuture as ReferrerHandler)
                // Status 0 makes the handler read the referrer details, store them and end the
                // connection.
                callback.onReferrerStatus(0)
            }
        }
    }

    /**
        Overriden function that is triggered every time a service is disconnected
            @param name of the service
     */
    override fun onServiceDisconnected(name: ComponentName?) {
        when (kind) {
            0 -> {
                val logger = ((binderQueue as AuthApiWrapper).state as SessionStore).logger
                SessionStore.checkInitialized(logger)
                logger.verbose.log("Install Referrer Service disconnected")
            }
            // A binder already queued stays available to takeBinder after a disconnect.
            1 -> {}
            else -> {
                m_2.t("Install Referrer service disconnected.")
                val client = binderQueue as ReferrerClient
                // Dropping the service here keeps later calls from using a disconnected binder.
                client.service = null
                client.clientState = 0
            }
        }
    }

}
