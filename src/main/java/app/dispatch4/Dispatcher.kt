/*
 * Routes many unrelated callback interfaces through one object whose integer tag and untyped
 * target are set by the constructor that built it. Each callback casts target to the type it
 * needs, so a Dispatcher must receive only the callbacks that match its constructor, or the cast
 * throws ClassCastException. A few callbacks also branch on tag, and tags without a branch fall
 * through to a default path. The paths cover completing tasks and deferreds, turning analytics
 * events into crash breadcrumbs, handling uncaught exceptions, fitting window insets around an
 * action mode view, swipe dismissal, pager advancing and menu callbacks.
 */
package app.dispatch4

import android.content.Context
import android.graphics.Rect
import android.os.Build
import android.os.Bundle
import android.os.Looper
import android.os.StatFs
import android.text.TextUtils
import android.util.Log
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.FrameLayout
import androidx.viewpager2.widget.ViewPager2
import app.accessibility.TouchHandler
import app.analytics.AnalyticsEventListener
import app.analyticsreceiver.AnalyticsReceiverRegistrar
import app.api.ApiResult
import app.api.StatusException
import app.apiutil.StatusMapper
import app.auth2.HttpFailureListener
import app.auth2.PendingTask
import app.auth2.RequestHandler
import app.auth2.SessionStore
import app.auth2.ValueFactory
import app.auth2.ValueKind
import app.billing.ResponseBundle
import app.billing.ResponseStatus
import app.bridge.EditTextWrapper
import app.bridge.Holder
import app.callback.CompletionListener
import app.click.ClickBinding
import app.concurrent.ResultCompleter
import app.coroutine.DeferredResult
import app.crash.BreadcrumbReceiver
import app.crash.BreadcrumbTask
import app.crash.CrashHandler
import app.crash.CrashTask
import app.crash.TaskUtils
import app.describe.Describable
import app.emoji.MetadataLoader
import app.emoji.NamedThreadFactory
import app.forward.ResultForwarder
import app.fragment.ScreenHolder
import app.http.DiskCache
import app.http.HttpBuilder
import app.http.HttpClient
import app.main.MainHub
import app.menu.MenuCallback
import app.menu.MenuModel
import app.panel.LayoutHost
import app.panel.PanelCallback
import app.panel.PanelHolder
import app.res.ResourceUtils
import app.result.ResultPayload
import app.runnable.TaskRunnable
import app.settings.RemoteConfigStore
import app.sink.ResultSink
import app.status.StatusResult
import app.success.SuccessListener
import app.sync2.LocationSync
import app.task.Consumer
import app.task.FailureListener
import app.task.TaskSource
import app.util.CommonUtils
import app.util2.AppUtils
import app.viewcompat.InsetsListener
import app.viewcompat.InsetsSnapshot
import app.viewcompat.ViewCompatCache
import app.viewutil.ViewCompatHelper
import app.viewutil.ViewUtilsState
import app.worker.WorkerPool
import com.facebook.FacebookSdk
import com.facebook.P_2
import com.google.android.gms.common.api.Status
import com.google.android.gms.internal.play_billing.C_2
import com.google.android.material.behavior.SwipeDismissBehavior
import java.io.File
import java.io.IOException
import java.lang.reflect.Method
import java.util.ArrayList
import java.util.concurrent.LinkedBlockingDeque
import java.util.concurrent.ThreadPoolExecutor
import java.util.concurrent.TimeUnit
import java.util.concurrent.TimeoutException
import org.json.JSONException
import org.json.JSONObject

/**
 * tag picks the branch in onTouch, onMenuModeChange and onMenuItemSelected. target is the object
 * every callback casts and delegates to, and setAnalyticsReceiver replaces it after construction.
 */
class Dispatcher(@JvmField val tag: Int, @JvmField var target: Any?) :
    TouchHandler,
    Consumer,
    Describable,
    HttpFailureListener,
    ResultForwarder,
    MetadataLoader,
    FailureListener,
    SuccessListener,
    CompletionListener,
    AnalyticsEventListener,
    AnalyticsReceiverRegistrar,
    InsetsListener,
    MenuCallback {

    /**
     * Tag 21 keeps the pending task's value, which must be a C_2 or the cast throws.
     */
    constructor(task: PendingTask) : this(21, task.value as C_2)

    constructor(context: Context, app: String) : this(10, com.facebook.appevents.k_2(context, app))
    /**
     * Tags 9, 19 and 28 each build their own target. Tag 9 opens a private shared-preferences
     * file, and tag 19 builds a location sync on the shared worker pool, in minutes. Any other tag
     * gets a handler on the main looper.
     */
    constructor(i: Int) : this(
        i, when (i) {
            9 -> FacebookSdk.getApplicationContext().getSharedPreferences("com.facebook.AuthenticationTokenManager.SharedPreferences",
                Context.MODE_PRIVATE)

            19 -> LocationSync(WorkerPool.shared, TimeUnit.MINUTES)

            28 -> com.facebook.appevents.i_2.C()

            else -> {
                CommonUtils.createHandler(Looper.getMainLooper())
            }
        }
    )

    constructor(i: Int, fromInternalInvocation: Boolean) : this(
        i,
        null
    )

    /**
     * The event is forwarded only while P_2.c() returns true. Otherwise it is dropped without any
     * notice.
     */
    fun logFacebookEvent(name: String, parameters: Bundle) {
        if (P_2.c()) {
            (target as com.facebook.appevents.k_2).f(name, parameters)
        }
    }

    private fun onMenuUpdate(menu: MenuModel) {
    }


    /**
     * Tag 11 keeps the application context rather than the context passed in. Any tag other than
     * 10 or 11 builds an HTTP client with a disk cache in the app's cache directory.
     */
    constructor(context: Context, i: Int) : this(
        i, when (i) {
            10 -> com.facebook.appevents.k_2(context, null)

            11 -> context.applicationContext

            else -> {
                val file = File(context.applicationContext.cacheDir, "picasso-cache")
                if (!file.exists()) {
                    file.mkdirs()
                }
                // The cache size is a fiftieth of the volume's total bytes, clamped between 5 MiB
                // and 50 MiB. For example, a 64 GiB volume gives about 1.3 GiB, which is cut to 50
                // MiB, while a 512 MiB volume gives about 10 MiB, which is kept.
                var size = 5242880L
                try {
                    val fs = StatFs(file.absolutePath)
                    size = fs.blockCountLong * fs.blockSizeLong / 50L
                } catch (e: IllegalArgumentException) {
                    // keeps the minimum size when the cache folder can't be measured
                }
                val max = Math.max(Math.min(size, 52428800L), 5242880L)
                val builder = HttpBuilder()
                builder.cache = DiskCache(file, max)
                HttpClient(builder)
            }
        }
    )

    constructor(text: EditText) : this(13, EditTextWrapper(text))

    fun flush() {
        (target as ScreenHolder).controller.flush()
    }

    /**
     * The received value is ignored, and the wrapped task source's task is completed with a null
     * result.
     */
    override fun onSuccess(value: Any?) {
        ((target as PendingTask).value as TaskSource).task.setNullResult()
    }

    /**
     * On a successful status the value goes to the source. Otherwise the status is mapped to an
     * exception and the source's task fails with it, so each call sets only one of the two
     * outcomes.
     */
    override fun onResult(result: ApiResult) {
        val statusResult : StatusResult = result as StatusResult
        val status: Status = statusResult.status
        if (status.isSuccess) {
            val value = statusResult.value
            (target as TaskSource).setResult(value)
            return

        }

        val apiException: StatusException = StatusMapper.toException(status)
        (target as TaskSource).task.setException(apiException)
    }


    override fun onHttpFailure(str: String?, i: Int, exc: IOException?, bArr: ByteArray?, map: MutableMap<*, *>?) {
        (target as RequestHandler).handleFailure(str, i, exc, bArr, map)
    }

    /**
     * The pool has no core threads and at most one worker. With core timeout allowed, that worker
     * exits after 15 idle seconds. The runnable receives this dispatcher, the executor itself and
     * tag 19.
     */
    override fun initEmojiCompat(f: AppUtils) {
        val threadFactory = NamedThreadFactory("EmojiCompatInitializer")
        val executor = ThreadPoolExecutor(0, 1, 15L, TimeUnit.SECONDS, LinkedBlockingDeque<Runnable>(), threadFactory)
        executor.allowCoreThreadTimeOut(true)
        executor.execute(TaskRunnable(this, f, executor, 19))
    }

    /**
     * This must run before onEvent, which drops events while no receiver is set.
     */
    override fun setAnalyticsReceiver(receiver: BreadcrumbReceiver) {
        target = receiver
        if (Log.isLoggable("FirebaseCrashlytics", 3)) {
            val temp = "FirebaseCrashlytics"
            var temp2 = "Registered Firebase Analytics event receiver for breadcrumbs"
            Log.d(temp, temp2, null)
        }
    }

    /**
     * Each event becomes a breadcrumb made of the "$A$:" marker plus the eventToJson output. It is
     * stamped with the milliseconds elapsed since the core's startTime and queued on the disk
     * worker. A JSONException only logs a warning, and that event is dropped.
     */
    override fun onEvent(name: String, parameters: Bundle) {
        val receiver = target as BreadcrumbReceiver?
        if (receiver != null) {
            try {
                val breadcrumb = "\$A\$:" + eventToJson(name, parameters)
                val core = receiver.core
                val elapsed = System.currentTimeMillis() - core.startTime
                core.workers.diskWorker.submit(BreadcrumbTask(core, elapsed, breadcrumb, 0))
            } catch (e: JSONException) {
                Log.w("FirebaseCrashlytics", "Unable to serialize Firebase Analytics event to breadcrumb.", null)
            }
        }
    }

    /**
     * A null status fails the !! check with a NullPointerException before the deferred is
     * completed. The list may be null and is passed through as given.
     */
    fun completeDeferred(status: ResponseStatus?, arrayList: ArrayList<*>?) {
        (target as DeferredResult<ResponseBundle?>).complete(ResponseBundle(status!!, arrayList))
    }


    /**
     * Sets the action mode view's margins from the fitted system-window insets and keeps a status
     * guard view sized to the top margin. It may also consume the top inset. Only the top value is
     * ever replaced in the returned insets.
     */
    override fun onApplyWindowInsets(view: View, insets: InsetsSnapshot): InsetsSnapshot {
        val originalTop = insets.top()
        val host = target as LayoutHost
        var newTop = insets.top()
        val actionModeView = host.actionModeView
        var showStatusGuard: Boolean
        if (actionModeView != null && actionModeView.layoutParams is ViewGroup.MarginLayoutParams) {
            val layoutParams = host.actionModeView.layoutParams as ViewGroup.MarginLayoutParams
            var layoutChanged = true
            if (host.actionModeView.isShown) {
                // The two rects are allocated once on the host and reused on later passes.
                if (host.tempRect1 == null) {
                    host.tempRect1 = Rect()
                    host.tempRect2 = Rect()
                }
                val rect = host.tempRect1
                val rect1 = host.tempRect2
                rect.set(insets.left(), insets.top(), insets.right(), insets.bottom())
                val subDecor = host.subDecor
                if (Build.VERSION.SDK_INT >= 29) {
                    ViewCompatHelper.computeFitSystemWindows(subDecor, rect, rect1)
                } else {
                    // before API 29 the hidden method is looked up once through reflection
                    if (!ViewUtilsState.triedLookup) {
                        // The flag is set before the lookup, so a missing method is never searched
                        // for again. The method field then stays null and the invoke below is
                        // skipped.
                        ViewUtilsState.triedLookup = true
                        try {
                            ViewUtilsState.computeFitSystemWindowsMethod = View::class.java
                                .getDeclaredMethod("computeFitSystemWindows", Rect::class.java, Rect::class.java)
                            if (!ViewUtilsState.computeFitSystemWindowsMethod.isAccessible) {
                                ViewUtilsState.computeFitSystemWindowsMethod.isAccessible = true
                            }
                        } catch (e: NoSuchMethodException) {
                            Log.d("ViewUtils", "Could not find method computeFitSystemWindows. Oh well.")
                        }
                    }
                    val method: Method? = ViewUtilsState.computeFitSystemWindowsMethod
                    if (method != null) {
                        try {
                            method.invoke(subDecor, rect, rect1)
                        } catch (e: Exception) {
                            Log.d("ViewUtils", "Could not invoke computeFitSystemWindows", e)
                        }
                    }
                }
                // rect now holds the fitted insets, and its top, left and right become the action
                // mode view's margins.
                val top = rect.top
                val left = rect.left
                val right = rect.right
                val rootInsets = ViewCompatCache.getRootWindowInsets(host.subDecor)
                // The guard's side margins come from the root window insets, or 0 when none are
                // available.
                val guardLeft: Int
                if (rootInsets == null) {
                    guardLeft = 0
                } else {
                    guardLeft = rootInsets.left()
                }
                val guardRight: Int
                if (rootInsets == null) {
                    guardRight = 0
                } else {
                    guardRight = rootInsets.right()
                }
                val marginsChanged: Boolean
                // The margins are written only when one of them differs. marginsChanged then
                // decides whether layoutParams are reassigned below.
                if (layoutParams.topMargin == top && layoutParams.leftMargin == left
                    && layoutParams.rightMargin == right) {
                    marginsChanged = false
                } else {
                    layoutParams.topMargin = top
                    layoutParams.leftMargin = left
                    layoutParams.rightMargin = right
                    marginsChanged = true
                }
                val context = host.context
                // The guard is created lazily, hidden, and as tall as the top margin. A top of 0
                // never creates one, but a guard that already exists is still resized in the else
                // branch.
                if (top > 0 && host.statusGuard == null) {
                    host.statusGuard = View(context)
                    host.statusGuard.visibility = View.GONE
                    val params = FrameLayout.LayoutParams(-1, layoutParams.topMargin, 51)
                    params.leftMargin = guardLeft
                    params.rightMargin = guardRight
                    host.subDecor.addView(host.statusGuard, -1, params)
                } else {
                    val existingGuard = host.statusGuard
                    if (existingGuard != null) {
                        val guardParams = existingGuard.layoutParams as ViewGroup.MarginLayoutParams
                        val height = guardParams.height
                        val topMargin = layoutParams.topMargin
                        if (height != topMargin || guardParams.leftMargin != guardLeft || guardParams.rightMargin != guardRight) {
                            guardParams.height = topMargin
                            guardParams.leftMargin = guardLeft
                            guardParams.rightMargin = guardRight
                            host.statusGuard.layoutParams = guardParams
                        }
                    }
                }
                val guard = host.statusGuard
                val hasGuard = guard != null
                // The color is picked only while the guard is not visible, choosing between two
                // color resources by bit 0x2000 of the window's system UI visibility.
                if (guard != null && guard.visibility != View.VISIBLE) {
                    val currentGuard = host.statusGuard
                    currentGuard.setBackgroundColor(if ((currentGuard.windowSystemUiVisibility and 0x2000) != 0) ResourceUtils.getColor(context, 2131099654)
                    else ResourceUtils.getColor(context, 2131099653))
                }
                // Without overlay action mode, a guard takes the top space, so the top inset is
                // consumed. For example, a top of 63 becomes 0 in the returned insets.
                if (!host.overlayActionMode && hasGuard) {
                    newTop = 0
                }
                showStatusGuard = hasGuard
                layoutChanged = marginsChanged
            } else if (layoutParams.topMargin != 0) {
                layoutParams.topMargin = 0
                showStatusGuard = false
            } else {
                showStatusGuard = false
                layoutChanged = false
            }
            if (layoutChanged) {
                host.actionModeView.layoutParams = layoutParams
            }
        } else {
            showStatusGuard = false
        }
        // The guard's visibility is synced on every path, so any path other than a shown action
        // mode view hides the guard.
        val finalGuard = host.statusGuard
        if (finalGuard != null) {
            finalGuard.visibility = if (!showStatusGuard) View.GONE else View.VISIBLE
        }
        // The insets are rebuilt only when the top changed, then passed on to the view's default
        // handling.
        return ViewCompatCache.onApplyWindowInsets(view,
            if (originalTop != newTop) insets.replace(insets.left(), newTop, insets.right(), insets.bottom()) else insets)
    }

    /**
     * Tag 0 moves the pager one page past v's current item when q0 is set, and it always reports
     * the touch as handled. Every other tag treats target as a swipe-dismiss behavior.
     */
    override fun onTouch(v: View): Boolean {
        when (tag) {
            0 -> {
                val cur: Int = ((v as ViewPager2).currentItem + 1)
                val viewPager2 = (target as MainHub).provider as ViewPager2

                if (viewPager2.q0) {
                    viewPager2.c(cur, true)
                }
                return true
            }
        }
        val swipeDismissBehavior = target as SwipeDismissBehavior<*>
        var swiped = true
        // The view is pushed one full width sideways: left for direction 0 in RTL or direction 1
        // in LTR, otherwise right. For example, width 300, direction 0 and LTR give an offset of
        // +300. The view is then made transparent and the listener, if any, is notified.
        if (swipeDismissBehavior.canSwipeDismissView(v)) {
            val isRtl = v.layoutDirection == 1
            val direction = swipeDismissBehavior.swipeDirection
            if (direction == 0 && isRtl
                || direction == 1 && !isRtl
            ) {
                ViewCompatCache.offsetLeftAndRight(v, -v.width)

            } else {
                ViewCompatCache.offsetLeftAndRight(v, v.width)

            }
            v.alpha = 0.0f
            swipeDismissBehavior.listener?.onDismiss(v)
        } else {
            swiped = false
        }
        return swiped
    }


    override fun forwardResult(payload: ResultPayload?) {
        (target as ResultSink).accept(payload)
    }

    /**
     * Only tag 25 reacts. If the overflow menu is showing, panel 108 is closed; otherwise the menu
     * is opened only when onPreparePanel returns true. Other tags ignore the call.
     */
    override fun onMenuModeChange(menu: MenuModel) {
        when (tag) {
            25 -> {
                val holder = target as PanelHolder
                val showing = holder.decorHolder.toolbar.isOverflowMenuShowing()
                val callback: PanelCallback = holder.callback
                if (showing) {
                    callback.onPanelClosed(108, menu)
                } else if (callback.onPreparePanel(0, null, menu)) {
                    callback.onMenuOpened(108, menu)
                }
                return
            }
        }
    }

    /**
     * The failure goes to the holder's callback, which must be a ResultCompleter.
     */
    override fun onFailure(e: Exception) {
        val teardown = (target as Holder)
        val apply = (teardown.callback as ResultCompleter)
        apply.setException(e)
    }

    /**
     * Tag 25 never consumes a selection. Other tags call the provider's click callback with the
     * item id and return false when no provider is set.
     */
    override fun onMenuItemSelected(menu: MenuModel, item: MenuItem): Boolean {
        when (tag) {
            25 -> {
                return false
            }
        }
        val headerHolder: ClickBinding? = (target as MainHub).provider as ClickBinding?
        headerHolder ?: return false
        val clickCallback = headerHolder.clickCallback as (Int) -> Unit
        clickCallback(item.itemId)
        return true
    }

    /**
     * Locking the crash handler makes overlapping uncaught exceptions run one at a time. The
     * calling thread then blocks until the crash task submitted to the background executor
     * finishes. A timeout or any other Exception from waiting is logged and not rethrown.
     */
    fun flush(store: RemoteConfigStore, thread: Thread, e: Throwable) {
        val handler = target as CrashHandler

        synchronized(handler) {
            var msg = (("Handling uncaught exception \"" + e) + "\" from thread " + thread.name)
            if (Log.isLoggable("FirebaseCrashlytics", 3)) {
                Log.d("FirebaseCrashlytics", msg, null)
            }

            val time: Long = System.currentTimeMillis()
            val transform = CrashTask(handler, time, e, thread, store)
            val task = handler.backgroundWorker.executor.submit(transform)

            try {
                TaskUtils.await(task)
            } catch (e1: TimeoutException) {
                Log.e("FirebaseCrashlytics", "Cannot send reports. Timed out while fetching settings.", null)
            } catch (exception: Exception) {

                Log.e("FirebaseCrashlytics", "Error handling uncaught exception", exception)
            }
        }

    }


    /**
     * The message uses target's string form. For example, "abc" gives attempted to overwrite the
     * existing value 'abc', and a null target prints null.
     */
    override fun describe() : String {
        val prefix = "attempted to overwrite the existing value '"
        val name = target
        return prefix + name + "'"
    }

    /**
     * Returns true only when no id is configured (null or empty) and the monitor, after
     * checkInitialized, reports isLoggable(3). A configured id always gives false.
     */
    fun isTokenValid(): Boolean {
        val tokenManager = target as SessionStore
        if (TextUtils.isEmpty(tokenManager.configuredId)) {
            val monitor = tokenManager.monitor
            SessionStore.checkInitialized(monitor)
            return monitor.isLoggable(3)
        }
        return false
    }

    companion object {
        @JvmStatic
        @Throws(JSONException::class)
        fun eventToJson(name: String, params: Bundle): String {
            val eventJson = JSONObject()
            val paramsJson = JSONObject()
            for (paramName in params.keySet()) {
                paramsJson.put(paramName, params[paramName])
            }
            eventJson.put("name", name)
            eventJson.put("parameters", paramsJson)
            return eventJson.toString()
        }

        @JvmStatic
        fun forValueKind(s: String?): Dispatcher {
            val kind = if (!TextUtils.isEmpty(s) && s!!.length <= 1) ValueFactory.fromChar(s[0]) else ValueKind.UNINITIALIZED
            return Dispatcher(5, kind)
        }
    }
}
