/*
 * Tracks the app's activities and decides, each time the process comes to the foreground, whether
 * to run the registered app-start listeners. At construction it registers itself for activity
 * callbacks and as a process lifecycle observer. Created activities go into activeActivities.
 * onStart hands the first of them to AppStartCoroutine, which reads priorityMap under lock and
 * sets lastActivity. cancelNextStart, a lastActivity that is still alive, or any entry in
 * lifecycleCancellations skips a start. Memory checks are delegated to memoryMonitor.
 */
package t4

import android.app.Activity
import android.app.Application
import android.content.Context
import android.content.pm.ApplicationInfo
import android.os.Build
import android.os.Bundle
import android.util.Log
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ProcessLifecycleOwner
import androidx.lifecycle.lifecycleScope
import app.fragment.Context2
import kotlinx.coroutines.launch
import kotlinx.datetime.Instant
import java.lang.ref.WeakReference
import java.util.WeakHashMap

class AppLifecycleManager(application: Application) :
    StartupHooks,
    Application.ActivityLifecycleCallbacks,
    DefaultLifecycleObserver {
    var lastActivity: WeakReference<Context2>? = null
    var cancelNextStart = false

    val context: Context = application.applicationContext
    /**
     * Uses the localized label resource when labelRes is nonzero; a zero labelRes means there is
     * no resource, so the non-localized label is used.
     */
    val appName = this
        .context
        .applicationInfo
        .labelRes
        .let { if (it == 0) null else it }
        ?.let { context.getString(it) ?: context.applicationInfo.nonLocalizedLabel.toString() }
        ?: context.applicationInfo.nonLocalizedLabel.toString()

    /**
     * longVersionCode exists only from API 28 (P); older releases give the int versionCode,
     * widened to Long.
     */
    val versionCode = context.packageManager
        .getPackageInfo(context.packageName, 0)
        .let {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                it.longVersionCode
            } else {
                @Suppress("DEPRECATION")
                it.versionCode.toLong()
            }
        }
    /**
     * Any failure reading the package info yields null instead of throwing.
     */
    val versionName = kotlin.runCatching {
        context.packageManager
            .getPackageInfo(context.packageName, 0)
            .versionName
    }.getOrNull()
    val debuggable = (context.applicationInfo.flags and ApplicationInfo.FLAG_DEBUGGABLE) != 0

    /**
     * Construction fails with IllegalArgumentException if appId is null.
     */
    val appId = requireNotNull(context.appId)

    val lifecycleOwner = ProcessLifecycleOwner.get()

    /** Observes the view lifecycles screens register (see ScreenLifecycleObserver). */
    val lifecycleObserver = ScreenLifecycleObserver()

    /** App starts run in this process so far. */
    var launchCount = 0

    /**
     * Keys are held weakly, so a listener with no other strong reference can drop out of the start
     * sequence; reads and writes go through lock.
     */
    val priorityMap = WeakHashMap<OnAppStartListener, AppStartPriority>()
    val lock = Any()

    private val activityCallbacks = mutableSetOf<ActivityCreatedListener>()

    /**
     * Returns the first tracked activity, or null when none has been created.
     */
    fun currentActivity(): Context2? {
        return getActivities().firstOrNull()
    }

    /**
     * Reading this runs a memory check first, which may notify low-memory listeners and refresh
     * the stored time.
     */
    val lastLowMemoryTime: Instant?
        get() {
            memoryMonitor.checkLowMemory()
            return memoryMonitor.lastLowMemoryTime
        }

    /**
     * Example: max 512 MB, total 200 MB and free 50 MB give used 150 MB and available 362 MB, so
     * heap not yet reserved counts as available.
     */
    fun getMemoryInfo(): MemoryInfo {
        val runtime = Runtime.getRuntime()
        val usedMemory = runtime.totalMemory() - runtime.freeMemory()
        val maxMemory = runtime.maxMemory()
        val freeMemory = maxMemory - usedMemory

        return MemoryInfo(maxMemory = maxMemory, availableMemory = freeMemory)
    }

    val memoryMonitor = MemoryMonitor(lifecycleOwner)

    private val activeActivities = ObservedSet<Context2>()
    val lifecycleCancellations = ObservedSet<Any>()
    private val pendingCancellations = ObservedSet<Any>()

    /**
     * Each instance registers itself for activity callbacks and process lifecycle events, so
     * creating a second one would handle every event twice.
     */
    init {
        application.registerActivityLifecycleCallbacks(this)
        lifecycleOwner.lifecycle.addObserver(this)
    }

    fun getActivities(): List<Context2> {
        return activeActivities.mapNotNull { it as? Context2 }
    }

    /**
     * Priority values outside 0..1 (inclusive) throw IllegalArgumentException; registering the
     * same listener again replaces its priority.
     */
    fun registerListener(onAppStartListener: OnAppStartListener, priority: AppStartPriority) {
        require(priority.value() in 0.0..1.0) { "Priority has to be between 0 and 1" }
        synchronized(lock) {
            priorityMap[onAppStartListener] = priority
        }
    }

    private val tasks = mutableListOf<OnAppStartListener>()

    /** Runs [task] on each app start, at the place [threshold] gives it. */
    fun addTask(threshold: AppStartPriority, task: (FragmentActivity) -> Unit) {
        val listener = object : OnAppStartListener {
            override suspend fun onAppStart(activity: Context2): AppStartResult {
                task(activity)
                return NothingToDisplay
            }
        }
        // The priority map holds its listeners weakly, so this one is also kept here.
        tasks.add(listener)
        registerListener(listener, threshold)
    }

    override fun onActivityCreated(
        activity: Activity,
        savedInstanceState: Bundle?,
    ) {
        (activity as? Context2)?.let { activity ->
            if (activeActivities.add(activity)) {
                // The set is attached as an observer only when the activity was newly added, so a
                // repeated create for one instance does not register it twice.
                activity.lifecycle.addObserver(activeActivities)
            }

            activityCallbacks.forEach { it.onCreate(activity) }
        }
    }

    override fun onActivityStarted(activity: Activity) {
    }

    override fun onActivityResumed(activity: Activity) {
    }

    override fun onActivityPaused(activity: Activity) {
    }

    override fun onActivityStopped(activity: Activity) {
    }

    override fun onActivitySaveInstanceState(
        activity: Activity,
        outState: Bundle,
    ) {
    }

    override fun onActivityDestroyed(activity: Activity) {
    }

    override fun onCreate(owner: LifecycleOwner) {
    }

    /**
     * Called when the process moves to started, that is, when its first activity starts. The
     * checks run in order: the one-shot cancelNextStart (cleared here), no tracked activity, a
     * previous start whose activity is still at least CREATED, then any lifecycle cancellation.
     * Each check returns without counting a launch.
     */
    override fun onStart(owner: LifecycleOwner) {
        if (cancelNextStart) {
            cancelNextStart = false
            Log.d("halo_lifecycle_lib", "Not calling app start - next app start canceled")
            return
        }

        val activity = currentActivity() ?: run {
            Log.d("halo_lifecycle_lib", "Not calling app start - no current activity")
            return
        }

        if (lastActivity?.get()
                ?.lifecycle
                ?.currentState
                ?.isAtLeast(Lifecycle.State.CREATED) == true
        ) {
            Log.d("halo_lifecycle_lib", "Not calling app start - old app start still running ${lastActivity?.get()}")
            return
        }

        if (lifecycleCancellations.isNotEmpty()) {
            Log.d(
                "halo_lifecycle_lib",
                "Not calling app start cause its cancelled by lifecycles - $lifecycleCancellations",
            )
            return
        }

        // launchCount counts only starts that pass every check. lastActivity is cleared on
        // completion, including cancellation with the activity's scope, so the next foreground
        // start can run.
        launchCount++
        activity.lifecycleScope.launch {
            AppStartCoroutine(this@AppLifecycleManager, activity)(this)
        }.invokeOnCompletion { lastActivity = null }
    }

    override fun onResume(owner: LifecycleOwner) {
    }

    override fun onPause(owner: LifecycleOwner) {
    }

    override fun onStop(owner: LifecycleOwner) {
    }

    override fun onDestroy(owner: LifecycleOwner) {
    }

    companion object {
        /**
         * Must be assigned before it is read, or access throws
         * UninitializedPropertyAccessException.
         */
        lateinit var instance: AppLifecycleManager
    }
}
