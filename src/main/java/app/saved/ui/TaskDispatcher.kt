/*
 * Implements many callback interfaces in one class, and the kind given at construction chooses
 * what each callback does. Tab configuration and failure callbacks do nothing, and transition
 * notifications map kinds 22 to 25 onto listener methods. apply returns constants or reads
 * transport contexts from a database, create builds components from a container, and e turns
 * monitors, crash handling and report uploads on. Callers must pick the kind that matches the
 * interface they use, because an unrelated kind falls into that method's else branch.
 */
package app.saved.ui

import analysis.AnalyzerState
import android.database.sqlite.SQLiteDatabase
import android.graphics.SurfaceTexture
import android.support.v4.media.session.a_2
import android.util.Base64
import android.util.Log
import android.view.Surface
import anr.AnrDetector
import anr.AnrHandler
import arch.TransformFunction
import camera.SurfaceProvider
import camera.SurfaceRequest
import com.facebook.H_2
import com.facebook.P_2
import com.facebook.internal.h_2
import com.facebook.internal.o_2
import com.facebook.internal.p_2
import com.facebook.internal.r
import com.facebook.y_2
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.google.firebase.datatransport.TransportRegistrar
import com.google.firebase.dynamiclinks.internal.FirebaseDynamicLinkRegistrar
import com.google.firebase.installations.FirebaseInstallationsRegistrar
import components.ComponentFactory
import container.ComponentContainer
import app.crash.CrashReporter as CrashHandler
import crashlog.CrashLog
import errorreport.ErrorReport
import executors.CameraExecutors
import graph.ApiRequest
import instrument.ReportCallback
import instrument.ReportFileFilter
import listeners.FailureListener
import monitor.EventMonitor
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject
import persistence.DatabaseFunction
import priority.Priorities
import reports.InstrumentUtility
import shield.ShieldHandler
import store.QueryFunction
import tasks.SuccessContinuation
import tasks.Task
import transition.Transition
import transition.TransitionListener
import transition.TransitionNotification
import transportcontext.TransportContextFactory
import useragent.LibraryVersion
import useragent.LibraryVersionRegistry
import useragent.UserAgentSource
import java.io.File
import java.util.concurrent.TimeUnit

/**
 * Callback for several unrelated callers; [kind] picks which handler runs.
 */
class TaskDispatcher(val kind: Int) : TabLayoutMediator.TabConfigurationStrategy, FailureListener, o_2,
    TransformFunction, ComponentFactory, QueryFunction, SurfaceProvider, TransitionNotification,
    DatabaseFunction, SuccessContinuation {

    /**
     * Does nothing when enabled is false. The crash handler is installed at most once, because the
     * instance is checked and set under CrashHandler's lock. The previous default handler is handed
     * to the new one rather than dropped.
     */
    private fun enableCrashReporting(enabled: Boolean) {
        if (enabled) {
            synchronized(CrashHandler) {
                // Pending reports are sent before the handler check, so they go out even when a
                // handler is already installed.
                if (P_2.c()) {
                    CrashLog.sendPendingReports()
                }
                if (CrashHandler.instance != null) {
                    Log.w("L2.a", "Already enabled!")
                } else {
                    val previousHandler = Thread.getDefaultUncaughtExceptionHandler()
                    val handler = CrashHandler(previousHandler)
                    CrashHandler.instance = handler
                    Thread.setDefaultUncaughtExceptionHandler(handler)
                }
            }
            // The rest of this block, including the analyzer flag and the report upload, runs only
            // when r.b returns true for p_2.FensaTix.
            if (r.b(p_2.FensaTix)) {
                AnalyzerState.enabled = true
                if (P_2.c() && !com.facebook.internal.I_2.B()) {
                    val reportDir = InstrumentUtility.reportDir()
                    // A missing report directory and a failed listing both give an empty array, so
                    // the loop then does nothing.
                    val files: Array<File> = if (reportDir == null) {
                        arrayOf()
                    } else {
                        reportDir.listFiles(ReportFileFilter(2)) ?: arrayOf()
                    }
                    val requests = ArrayList<ApiRequest>()
                    for (file in files) {
                        // Files whose data is not valid are skipped; each valid one is posted as
                        // JSON under "crash_shield" to the instruments path built from y_2.b().
                        val data = a_2.t(file)
                        if (data.isValid()) {
                            val json = JSONObject()
                            try {
                                json.put("crash_shield", data.toString())
                                requests.add(
                                    ApiRequest.newPostRequest(
                                        null,
                                        String.format("%s/instruments", y_2.b()),
                                        json,
                                        ReportCallback(0, data)
                                    )
                                )
                            } catch (e: JSONException) {
                                // a report that can't be serialized is skipped
                            }
                        }
                    }
                    // Nothing is sent when no file qualified; otherwise all requests go out as one
                    // batch on the executor from y_2.c().
                    if (requests.isNotEmpty()) {
                        val batch = com.facebook.I_2(requests)
                        h_2.i(batch)
                        H_2(batch).executeOnExecutor(y_2.c())
                    }
                }
                // Set whether or not any reports were sent, as long as the FensaTix check passed.
                ShieldHandler.enabled = true
            }
            // Runs on every enabled call, independent of the FensaTix check; its return value is
            // not used.
            r.b(p_2.ThreadCheck)
        }
    }

    override fun notifyListener(
        listener: TransitionListener,
        transition: Transition,
        isReverse: Boolean
    ) {
        // For example, a dispatcher made with kind 24 calls onTransitionCancel; any kind outside
        // 22 to 25 resumes, and isReverse never changes the choice.
        when (kind) {
            22 -> listener.onTransitionStart(transition)
            23 -> listener.onTransitionEnd(transition)
            24 -> listener.onTransitionCancel(transition)
            25 -> listener.onTransitionPause()
            else -> listener.onTransitionResume()
        }
    }

    /**
     * Kinds 6, 9 and 17 return fixed values regardless of input; kind 8 expects a list and reports
     * whether it holds true, so listOf(false, true) gives true.
     */
    override fun apply(input: Any?): Any? {
        return when (kind) {
            6 -> true
            8 -> (input as List<*>).contains(true)
            9 -> false
            17 -> null
            else -> {
                // The join keeps only contexts referenced by at least one event, and distinct
                // removes repeats when a context has several events.
                val cursor = (input as SQLiteDatabase).rawQuery(
                    "SELECT distinct t._id, t.backend_name, t.priority, t.extras FROM transport_contexts AS t, events AS e WHERE e.context_id = t._id",
                    arrayOf<String>()
                )
                // The finally block closes the cursor even if building a context throws.
                try {
                    val contexts = ArrayList<Any?>()
                    while (cursor.moveToNext()) {
                        val builder = TransportContextFactory.builder()
                        builder.setBackendName(cursor.getString(1))
                        builder.priority = Priorities.fromValue(cursor.getInt(2))
                        val extras = cursor.getString(3)
                        // Extras are stored as Base64 text and decoded with flag 0; a null column
                        // stays null rather than becoming an empty array.
                        builder.extras = if (extras == null) null else Base64.decode(extras, 0)
                        contexts.add(builder.build())
                    }
                    contexts
                } finally {
                    cursor.close()
                }
            }
        }
    }

    override fun onSurfaceRequested(
        request: SurfaceRequest,
    ) {
        // The texture is created for name 0, sized to the requested resolution and detached from
        // the GL context before it is wrapped in a Surface.
        val texture = SurfaceTexture(0)
        texture.setDefaultBufferSize(request.resolution.width, request.resolution.height)
        texture.detachFromGLContext()
        val surface = Surface(texture)
        // Once the consumer is done with the surface, the callback releases the surface before the
        // texture it wraps.
        request.provideSurface(surface, CameraExecutors.direct()) { _ ->
            surface.release()
            texture.release()
        }
    }

    /**
     * Failures are received and ignored.
     */
    override fun onFailure(
        exception: Exception,
    ) {
    }

    /**
     * No text or icon is set, so each tab stays as TabLayoutMediator created it.
     */
    override fun onConfigureTab(
        tab: TabLayout.Tab,
        position: Int
    ) {
    }

    override fun e(
        enabled: Boolean,
    ) {
        // Kind 4 toggles the event monitor, 12 enables crash reporting, 13 uploads error reports,
        // and any other kind starts ANR detection.
        when (kind) {
            4 -> {
                if (enabled) {
                    // Both branches skip the change when ShieldHandler reports the monitor as
                    // crashing, and they pass any throwable to ShieldHandler instead of letting it
                    // escape.
                    if (!ShieldHandler.isCrashing(EventMonitor::class.java)) {
                        try {
                            EventMonitor.enabled.set(true)
                        } catch (e: Throwable) {
                            ShieldHandler.handle(e, EventMonitor::class.java)
                        }
                    }
                } else {
                    if (!ShieldHandler.isCrashing(EventMonitor::class.java)) {
                        try {
                            EventMonitor.enabled.set(false)
                        } catch (e: Throwable) {
                            ShieldHandler.handle(e, EventMonitor::class.java)
                        }
                    }
                }
            }
            12 -> {
                enableCrashReporting(enabled)
            }
            13 -> {
                // Only enabling has an effect here; false leaves everything unchanged.
                if (enabled) {
                    if (P_2.c() && !com.facebook.internal.I_2.B()) {
                        val reportDir = InstrumentUtility.reportDir()
                        val files: Array<File> = if (reportDir == null) {
                            arrayOf()
                        } else {
                            reportDir.listFiles(ReportFileFilter(3)) ?: arrayOf()
                        }
                        val reports = ArrayList<ErrorReport>()
                        for (file in files) {
                            val report = ErrorReport()
                            val name = file.name
                            report.filename = name
                            // Fields are filled from the file's JSON only when it can be read; a
                            // missing error_message key gives null and a missing timestamp gives
                            // 0.
                            val json = InstrumentUtility.readJson(name)
                            if (json != null) {
                                report.timestamp = json.optLong("timestamp", 0L)
                                report.errorMessage = json.optString("error_message", null)
                            }
                            if (report.errorMessage != null && report.timestamp != null) {
                                reports.add(report)
                            }
                        }
                        // After sorting with ErrorReport.compareTo, at most 1000 reports are sent:
                        // with 1500 valid files, only the first 1000 sorted ones go into the
                        // array, while the callback gets the full list.
                        reports.sortWith { first, second -> first.compareTo(second) }
                        val array = JSONArray()
                        var i = 0
                        while (i < reports.size && i < 1000) {
                            array.put(reports[i])
                            i++
                        }
                        // Sent even when no report qualified, in which case the array is empty.
                        InstrumentUtility.sendReports("error_reports", array, ReportCallback(1, reports))
                    }
                }
            }
            else -> {
                if (enabled) {
                    // The class lock and getAndSet make setup run only on the first enabling call;
                    // later calls and disabling leave it as it is.
                    synchronized(AnrHandler::class.java) {
                        if (!ShieldHandler.isCrashing(AnrHandler::class.java)) {
                            try {
                                if (!AnrHandler.enabled.getAndSet(true)) {
                                    if (P_2.c()) {
                                        AnrHandler.sendReports()
                                    }
                                    if (!ShieldHandler.isCrashing(AnrDetector::class.java)) {
                                        try {
                                            // The detector task starts at once and reruns 500 ms
                                            // after each run ends.
                                            AnrDetector.executor.scheduleWithFixedDelay(
                                                AnrDetector.task,
                                                0L,
                                                500L,
                                                TimeUnit.MILLISECONDS
                                            )
                                        } catch (e: Throwable) {
                                            ShieldHandler.handle(e, AnrDetector::class.java)
                                        }
                                    }
                                }
                            } catch (e: Throwable) {
                                // Throwables from the setup that the inner handler does not catch,
                                // including those from sending reports, go to ShieldHandler under
                                // AnrHandler.
                                ShieldHandler.handle(e, AnrHandler::class.java)
                            }
                        }
                    }
                }
            }
        }
    }

    override fun create(container: ComponentContainer): Any {
        // Kinds 1, 2, 3, 5 and 19 delegate to registrar functions; any other kind builds a
        // UserAgentSource from every LibraryVersion in the container.
        return when (kind) {
            1 -> {
                TransportRegistrar.c(container)
            }
            2 -> {
                TransportRegistrar.b(container)
            }
            3 -> {
                TransportRegistrar.a(container)
            }
            5 -> {
                FirebaseDynamicLinkRegistrar.a(container)
            }
            19 -> {
                FirebaseInstallationsRegistrar.a(container)
            }
            else -> {
                val versions = container.setOf(LibraryVersion::class.java)
                // lazily created shared registry
                val registry = LibraryVersionRegistry.instance
                    ?: synchronized(LibraryVersionRegistry::class.java) {
                        // The registry is checked again under the lock, so threads that both
                        // passed the first null check still share one registry.
                        LibraryVersionRegistry.instance
                            ?: LibraryVersionRegistry(0).also { LibraryVersionRegistry.instance = it }
                    }
                UserAgentSource(versions, registry)
            }
        }
    }

    override fun then(
        result: Any?,
    ): Task {
        // The incoming result is ignored; the task comes from m_2.p with null.
        return com.facebook.appevents.m_2.p(null)
    }
}
