/*
 * Acts as one callback object whose behaviour depends on kind and on the object held in target.
 * Each method casts target to the type it needs, so a handler only works for the methods that
 * match the constructor that built it. The kind-only constructor picks target by kind: a
 * concurrent map for 6, a linked set for 12, an EAN-13 encoder for 9, a one-count latch for 4, an
 * AuthApiWrapper for 5 and null for 7. onReferrerStatus reads the install referrer through a
 * ReferrerClient target and records it in the Facebook SDK preferences, while the menu methods
 * switch on kind 13.
 */
package app.auth2

import android.app.Service
import android.os.RemoteException
import android.util.Log
import android.view.MenuItem
import android.view.Window
import menuwidget.ToolbarMenus as Toolbar
import androidx.core.location.altitude.impl.proto.J
import com.android.installreferrer.api.ReferrerDetails
import com.google.zxing.BarcodeFormat
import com.google.zxing.EncodeHintType
import com.facebook.FacebookSdk
import com.facebook.appevents.m_2
import common.ValueHolder
import compat.WindowDelegate
import crash.CrashController
import app.fensatix.FensaTix
import descriptors.SchemaDescriptor
import encoders.Ean13Encoder
import fragments.FragmentController
import fragments.PendingLaunch
import java.util.concurrent.ConcurrentHashMap
import login.MLoginType
import login.ShuffleRequest
import loginconfig.LoginSettings
import matrix.BitGrid
import menu.MenuCallback
import menu.MenuModel
import menu.MenuPresenterCallback
import menu.SubMenuModel
import menuhost.MenuHook
import menuwidget.OverflowMenuPresenter
import referrerclient.ReferrerClient
import results.LaunchResult
import results.ResultCallback
import routing.ConnectionRoute
import schema.SchemaKey
import settings.CrashSettings
import tasks.CanceledListener
import tasks.FailureListener
import tasks.PendingTask
import tasks.SuccessListener
import tasks.ThenContinuation
import textutil.StringChecks
import threads.WorkerThreadFactory
import writers.BarcodeWriter
import java.util.EnumMap
import java.util.LinkedHashSet
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.CountDownLatch
import java.util.concurrent.SynchronousQueue
import java.util.concurrent.ThreadPoolExecutor
import java.util.concurrent.TimeUnit

/*
    Multi-purpose callback; what it does and what target holds depend on kind.
 */
class ReferrerHandler : SuccessListener, FailureListener, CanceledListener, ResultCallback, BarcodeWriter,
        MenuPresenterCallback, ThenContinuation, MenuCallback {
    /**
     * Holds the object that each method casts to; if it does not match the kind the handler was
     * built with, the cast throws ClassCastException.
     */
    @JvmField var target: Any?
    @JvmField val kind: Int

    /** Removes the route from the tracked set. */
    fun isItemChecked(route: ConnectionRoute) {
        // Locks on this handler, so removals from the non-thread-safe LinkedHashSet are serialised
        // with other blocks that synchronise on the same handler.
        synchronized(this) {
            (target as LinkedHashSet<Any?>).remove(route)
        }
    }

    /**
     * Delivers an activity result to the fragment that launched the most recent pending request.
     */
    override fun onDataSetChanged(sourceAdapter: Any) {
        val adapter = sourceAdapter as LaunchResult
        val controller = target as FragmentController
        // Takes the newest pending launch, so results are matched last-in-first-out; with nothing
        // pending the value is null and only a warning is logged.
        val focusChild = controller.launchedFragments.pollLast() as PendingLaunch?

        if (focusChild == null) {
            Log.w("FragmentManager", "No Activities were started for result for $this")
            return
        }

        val who = focusChild.who
        // The launch record keeps only the fragment's who key, so the fragment is looked up again;
        // if it is no longer in the store, the result is dropped with a warning.
        val fragment = controller.store.findByWho(who)
        if (fragment == null) {
            Log.w("FragmentManager", "Activity result delivered for unknown Fragment $who")
            return
        }
        fragment.deliverActivityResult(focusChild.requestCode, adapter.resultCode, adapter.data)
    }

    /**
     * Handles the install referrer response: on success stores a Facebook referrer, then marks
     * the referrer as updated and ends the connection.
     *
     * @param responseCode 0 if the referrer is available
     */
    fun onReferrerStatus(responseCode: Int) {
        // If FensaTix.isTrack returns true for this handler, no preferences are written and
        // endConnection is not called.
        if (FensaTix.isTrack(this)) {
            return
        }

        val senderState = (target as ReferrerClient)

        try {
            // Any non-zero code skips reading the referrer, and only code 2 still sets
            // is_referrer_updated; code 1, for example, leaves the flag unset.
            if (responseCode != 0) {
                if (responseCode == 2) {
                    FacebookSdk.getApplicationContext().getSharedPreferences("com.facebook.sdk.appEventPreferences", 0).edit()
                            .putBoolean("is_referrer_updated", true).apply()
                }
            } else {
                val handler: ReferrerDetails
                try {
                    handler = senderState.installReferrer
                } catch (e: RemoteException) {
                    try {
                        senderState.endConnection()
                    } catch (ex: Exception) {
                    }
                    return
                }
                val referrerUrl = handler.installReferrer
                // Only a referrer that StringChecks.contains matches against fb or facebook is
                // stored, but is_referrer_updated is set below either way.
                if (referrerUrl != null && (StringChecks.contains("fb", referrerUrl) || StringChecks.contains("facebook", referrerUrl))) {
                    FacebookSdk.getApplicationContext().getSharedPreferences("com.facebook.sdk.appEventPreferences", 0).edit()
                            .putString("install_referrer", referrerUrl).apply()
                }
                FacebookSdk.getApplicationContext().getSharedPreferences("com.facebook.sdk.appEventPreferences", 0).edit()
                        .putBoolean("is_referrer_updated", true).apply()
            }
            // Both branches reach this call, so the connection is closed whatever the response
            // code; failures of endConnection are ignored.
            try {
                senderState.endConnection()
            } catch (ex: Exception) {
            }
        } catch (e: Throwable) {
            // Any other throwable goes to FensaTix.reportCrash instead of propagating to the
            // caller.
            FensaTix.reportCrash(e, this)
        }
    }

    override fun onMenuClosed(menu: MenuModel, allMenusAreClosing: Boolean) {
        when (kind) {
            13 -> (target as WindowDelegate).closeActionMenu(menu)
            else -> {
                // Closing a submenu also closes its root menu, with false passed to close, before
                // the presenter's callback is told.
                if (menu is SubMenuModel) {
                    (menu.parentMenu as MenuModel).getRootMenu().close(false)
                }
                val callback = (target as OverflowMenuPresenter).callback
                callback?.onMenuClosed(menu, allMenusAreClosing)
            }
        }
    }

    override fun handleMenuOpen(featureId: MenuModel): Boolean {
        return when(kind) {
            13 -> {
                val callback: Window.Callback? = (target as WindowDelegate).window.callback
                // Kind 13 reports the open as handled even when the window has no callback.
                callback?.onMenuOpened(108, featureId)
                true
            }
            else -> {
                (target as OverflowMenuPresenter).let {
                    var handled = false
                    // Opening the presenter's own root menu is left unhandled. For a submenu, the
                    // item id is stored in openSubMenuId and the presenter's callback decides;
                    // without a callback the result is false.
                    if (featureId !== it.menu) {
                        it.openSubMenuId = (featureId as SubMenuModel).item.itemId
                        val callback = it.callback
                        if (callback != null) {
                            handled = callback.handleMenuOpen(featureId)
                        }
                    }
                    handled
                }
            }
        }
    }

    override fun onMenuPrepared(result: MenuModel) {
        (target as Toolbar).let {
            val presenter = it.a.s0
            // Menu hooks prepare the menu only while the presenter is absent or not showing its
            // overflow menu; N0 is notified either way.
            if (presenter == null || !presenter.isOverflowMenuShowing()) {
                for (listener in it.F0.providers as CopyOnWriteArrayList<MenuHook>) {
                    listener.prepareMenu(result)
                }
            }
            val callback = it.N0
            callback?.notifyMenuPrepared(result)
        }
    }

    override fun onItemSelected(result: MenuModel, item: MenuItem): Boolean {
        (target as Toolbar).N0
        // Always returns false, so no item selection is consumed here.
        return false
    }

    constructor(kind: Int, target: Any?) {
        this.target = target
        this.kind = kind
    }

    constructor(kind: Int) {
        this.kind = kind
        // Any kind not listed, including 3, 11 and 13, gets the access-token shared preferences as
        // target.
        this.target = when(kind) {
            6 -> {
                ConcurrentHashMap<Any, Any>(16)
            }
            12 -> {
                LinkedHashSet<Any>()
            }
            7 -> {
                null
            }
            9 -> {
                Ean13Encoder()
            }
            4 -> {
                CountDownLatch(1)
            }
            5 -> {
                AuthApiWrapper(7)
            }
            else -> {
                FacebookSdk.getApplicationContext().getSharedPreferences("com.facebook.AccessTokenManager.SharedPreferences", 0)
            }
        }
    }

    constructor(wrapper: ReferrerClient, state: ClientListener?) {
        // The state listener is not kept; only the client becomes the target, with kind 3.
        this.kind = 3
        this.target = wrapper
    }

    constructor(threadFactory: WorkerThreadFactory) {
        // With no core threads, an unbounded maximum and a SynchronousQueue, each task runs on an
        // idle thread or a new one, and idle threads end after 60 seconds.
        val corePoolSize = 0
        val maximumPoolSize = Int.MAX_VALUE
        val keepAliveTime = 60
        val unit = TimeUnit.SECONDS
        val workQueue = SynchronousQueue<Runnable>()
        val intercepter = (threadFactory)
        this.kind = 11
        this.target = ThreadPoolExecutor(
                corePoolSize, maximumPoolSize,
                keepAliveTime.toLong(), unit,
                workQueue, intercepter)
    }

    /**
        Shuffles the login token through the endpoint for the given login type
            @return the shuffled value, or the failure
     */
    suspend fun fetchTokens(loginToken: String, loginType: MLoginType): Result<String> {
        val wrapper = (target as AuthApiWrapper)
        return runCatching {
            // runCatching turns a missing LoginSettings.current into a failed Result carrying
            // IllegalArgumentException, rather than a thrown exception.
            val host = LoginSettings.current ?: throw IllegalArgumentException("Required value was null.")

            val shuffle = ShuffleRequest(loginToken, host.endpoint)

            when (loginType) {
                // Custom logins cannot be shuffled and yield a failure; for Google and Facebook,
                // getOrThrow turns a failed shuffle into this method's failure.
                MLoginType.Custom -> throw IllegalStateException("MLoginType.Custom does no support shuffling")
                MLoginType.Google -> wrapper.shuffleGoogle(shuffle).getOrThrow().authToken
                MLoginType.Facebook -> wrapper.shuffleFacebook(shuffle).getOrThrow().authToken
            }
        }
    }

    override fun encodeUpcA(contents: String, format: Int, hints: EnumMap<*, *>?): BitGrid {
        // Only format 15 is accepted: the UPC-A contents get a leading 0 and are encoded as
        // EAN-13, so 12345678901 becomes 012345678901.
        return if (format == 15) {
            val upce: Ean13Encoder = target as Ean13Encoder
            upce.encode("0$contents", BarcodeFormat.EAN_13, 0, 0, hints as Map<EncodeHintType, *>?)
        } else {
            throw IllegalArgumentException("Can only encode UPC-A, but got " + J.z(format))
        }
    }

    /**
     * Returns the measurement logger of the hosting service.
     */
    fun getReferrerService(): LogSession {
        val logger = SessionStore.getInstance(target as Service, null, null).logger
        SessionStore.checkInitialized(logger)
        return logger
    }

    override fun sendCachedReports(settings: Any?): PendingTask {
        val cachedSettings: CrashSettings? = (settings as CrashSettings?)
        val result: PendingTask
        // A null settings object returns the same m_2.p(null) result as the send path, but no
        // reports are sent.
        if (cachedSettings == null) {
            Log.w("FirebaseCrashlytics", "Received null app settings at app startup. Cannot send cached reports", null)
            result = m_2.p(null)
        } else {
            val holder = target as ValueHolder
            // prepareSend runs first; then reports are sent on the controller's worker executor
            // and unsentReportsHandled is given a null result.
            CrashController.prepareSend(holder.value as CrashController)
            val controller = holder.value as CrashController
            controller.reportingCoordinator.sendReports(null, controller.worker.executor)
            controller.unsentReportsHandled.trySetResult(null)
            result = m_2.p(null)
        }
        return result
    }

    /**
     * Returns the value cached for the descriptor under the given key, or null.
     *
     * @param column the descriptor
     * @param value the key within the descriptor's entries
     */
    fun findCachedValue(column: SchemaDescriptor, value: SchemaKey?): Any? {
        // The outer map is keyed by descriptor, and each value is an inner map keyed by SchemaKey;
        // a descriptor with no entry gives null without a second lookup.
        val entries = (target as ConcurrentHashMap<Any?, Any?>)[column] as Map<Any?, Any?>?
        return entries?.get(value)
    }

    /**
     * Failure, success and completion each count the same latch down, so a waiter on the one-count
     * latch from kind 4 is released by whichever arrives first.
     */
    override fun onFailure(exception: Exception) {
        (target as CountDownLatch).countDown()
    }

    override fun onSuccess(v: Any?) {
        (target as CountDownLatch).countDown()
    }

    override fun onComplete() {
        (target as CountDownLatch).countDown()
    }
}
