/*
 * Bundles many unrelated jobs into one class that holds an integer kind and an untyped target.
 * Each method casts target to the type it needs, so it only works on a wrapper built by the
 * constructor that stored that type, and fails at the cast otherwise. The account calls hand their
 * arguments to a CoreApi service and turn any thrown error into a failed Result, mapping HTTP
 * errors to ApiError on the way. authenticate and requestPasswordReset reach that service through
 * a nested wrapper of kind 7, which the kind 9 constructor builds. Other methods import a file
 * through a map of export formats, deliver permission results to fragments, read cached settings
 * from a file, send crash reports, log events and check the Play Store version, with the companion
 * object building several of the stored targets.
 */
package app.auth2

import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import android.widget.TextView
import app.analytics.ProgressListener
import app.auth.model.AAuthToken
import app.auth.model.ADetail
import app.auth.model.AEmail
import app.auth.model.AIdToken
import app.auth.model.ALoginCredentials
import app.auth.model.ARegisterCredentials
import app.auth.model.AccountProvider
import app.auth.model.MAccount
import app.bridge.HttpErrorInfo
import com.google.android.gms.common.internal.ApiExceptionUtil
import app.events.EventSink
import app.export.ExportContext
import app.export2.ExportFileHandler
import app.export2.ExportFormat2
import app.export2.KmlGpxFormat
import app.export2.ExportFormat
import app.export2.ZipExportFormat
import app.files.FileStore
import app.fragment.FragmentRegistry
import app.http.HttpErrors
import app.listeners.PermissionResultListener
import app.listeners.PlayStoreChecker
import app.net.ApiClient
import app.net.ApiError
import app.payload.Payload
import app.pm.PackageManagerWrappers
import app.regex.AppSettingsHolder
import app.capi.Coroutines
import app.regex.StringUtils as RegexStringUtils
import app.reports.CrashReportSender
import app.reports.ErrorReport
import app.results.ResultCompleter
import app.tasks.ErrorReporter
import app.tasks.EventLogger
import app.text.TextViewHelper
import app.work.ForwardingRunnable
import com.facebook.FacebookSdk
import com.facebook.internal.GamingAction
import com.facebook.internal.ServerProtocol
import com.facebook.internal.Utility
import com.quanoria.android.apps.auth.lib.android.model.api.CoreApi
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import java.io.File
import java.io.FileInputStream
import java.util.ArrayList
import java.util.Locale
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.json.JSONObject

/**
 * Each instance serves only the interface whose method matches its target, and kind is read only
 * by logEventOnSide, which branches on kind 1.
 */
class AuthApiWrapper : CrashReportSender, EventLogger, ResultCompleter, ProgressListener, PermissionResultListener, ErrorReporter, PlayStoreChecker {

    /**
     * Set by every constructor: 5 for a task list, 11 for export formats, 0, 4, 6, 17 and 20 for
     * the other typed constructors, and the caller's number otherwise.
     */
    @JvmField
    val kind: Int

    /**
     * The object every method casts and calls into; constructor(kind, flag) leaves it null, so a
     * method called on such a wrapper fails at its cast.
     */
    @JvmField
    var target: Any? = null

    constructor(kind: Int, target: Any?) {
        this.kind = kind
        this.target = target
    }

    constructor(kind: Int, flag: Boolean) {
        this.kind = kind
    }

    constructor(tasks: List<*>) : this(5, tasks)

    constructor(export: ExportContext) : this(11, buildFormats(export))

    /**
     * With kind 9 the target is a fresh kind 7 wrapper, which through this same constructor gets
     * its own CoreApi; every other kind gets a CoreApi directly. Example:
     * AuthApiWrapper(9).authenticate(...) calls register on the inner kind 7 wrapper, whose target
     * is the service.
     */
    constructor(kind: Int) : this(kind, if (kind == 9) {
        AuthApiWrapper(7)
    } else {
        createCoreApi()
    })

    constructor(receiver: EventReceiver) : this(0, receiver.store)

    /**
     * A null extras bundle is replaced by an empty one before the dialog Uri is built.
     */
    constructor(action: String, extras: Bundle?) : this(4, buildDialogUri(action, extras ?: Bundle()))

    /**
     * The target is the settings file that loadCachedSettings reads; it need not exist yet.
     */
    constructor(files: FileStore) : this(20, File(files.filesDir, "com.crashlytics.settings.json"))

    constructor(view: TextView) : this(6, TextViewHelper(view))

    constructor(holder: AppSettingsHolder, unused: String?) : this(17, holder)

    /** The formats of a wrapper built for an export (kind 11), each with its reader and writer. */
    @Suppress("UNCHECKED_CAST")
    val exporters: Map<ExportFormat2, ExportFormat>
        get() = target as Map<ExportFormat2, ExportFormat>

    /**
     * Only HttpErrorInfo is converted, into an ApiError carrying the message HttpErrors derives
     * from it and the original as cause; any other throwable is returned as it is.
     */
    private fun unwrapError(e: Throwable): Throwable {
        return if (e is HttpErrorInfo) {
            ApiError(HttpErrors.messageOf(e), e)
        } else {
            e
        }
    }

    /**
     * Pattern shared by the CoreApi calls: any throwable from the call becomes a failure, then
     * recoverCatching rethrows the unwrapped error and catches it again, so the Result stays
     * failed but holds the ApiError instead of the HttpErrorInfo. Success values pass through
     * untouched.
     */
    suspend fun deleteUser(id: String): Result<Unit> {
        return try {
            val b2 = target as CoreApi
            b2.deleteUser(id)
            Result.success(Unit)
        } catch (e: Throwable) {
            Result.failure(e)
        }.recoverCatching { throw unwrapError(it) }
    }

    // Every handler tries the file; the first parsed list wins, otherwise the
    // failure of the handler matching the file extension is reported.
    suspend fun importFile(file: File): Result<List<*>> {
        // Lowercased so that "Route.KML" compares as "kml"; the format keys' own extensions are
        // compared as they are, not lowercased.
        val extension = file.extension.lowercase(Locale.ROOT)
        @Suppress("UNCHECKED_CAST")
        val handlers = target as Map<ExportFormat2, ExportFormat>
        // mapValues runs eagerly, so every handler reads the file, one after another on the IO
        // dispatcher, before any result is looked at; a handler that throws yields a failed Result
        // instead of stopping the others.
        val resultMap = handlers.mapValues { entry ->
            runCatching {
                withContext(Dispatchers.IO) {
                    entry.value.read(file)
                }
            }
        }

        // The handler of the file's own extension is tried first (a GPX file parses as a KML with
        // no placemarks), then the others in the map's insertion order (KML, GPX, MYGPS, CSV, KMZ).
        for (result in resultMap.entries.sortedByDescending { it.key.extension == extension }.map { it.value }) {
            val geometriesList = result.getOrNull()
            if (geometriesList != null) {
                return Result.success(geometriesList)
            }
        }

        // If two formats share an extension, mapKeys keeps the result of the later one.
        val resultsByExtension = resultMap.mapKeys { it.key.extension }

        // Reached only when no handler returned a list; with no handler for the extension, or an
        // empty map, the generic error below is returned instead.
        resultsByExtension[extension]?.let { result ->
            val exception = result.exceptionOrNull()
            if (exception != null) {
                return Result.failure(exception)
            }
        }
        return Result.failure(Error("Failed to import file with not supported extension ($extension)"))
    }

    /**
     * Target is a FragmentRegistry. Keys and values of the same map iterate in the same order, so
     * permissions and resultCodes line up index by index; true becomes 0 and false -1, so
     * {CAMERA=true, MIC=false} gives codes [0, -1].
     */
    override fun onRequestPermissionsResult(grantResults: Any) {
        @Suppress("UNCHECKED_CAST")
        val resultMap = grantResults as Map<String, Boolean>
        val permissions = resultMap.keys.toTypedArray()
        val resultCodes = ArrayList(resultMap.values).map { if (it) 0 else -1 }.toIntArray()
        val fm = target as FragmentRegistry
        // Results are matched to requests in launch order: the oldest launched request is removed
        // and answered, whether or not its fragment is still found.
        val request = fm.launchedRequests.pollFirst()
        if (request == null) {
            Log.w("FragmentManager", "No permissions were requested for $this")
        } else {
            val who = request.who
            val fragment = fm.fragmentIndex.findByWho(who)
            if (fragment == null) {
                Log.w("FragmentManager", "Permission request result delivered for unknown Fragment $who")
            } else {
                fragment.onRequestPermissionsResult(request.requestCode, permissions, resultCodes)
            }
        }
    }

    /**
     * Target must be a continuation not yet resumed; the coroutine waiting on it resumes by
     * throwing the exception built from the report.
     */
    override fun reportError(c: ErrorReport) {
        @Suppress("UNCHECKED_CAST")
        (target as Continuation<Any?>).resumeWith(Result.failure(ApiExceptionUtil.fromStatus(c)))
    }

    /**
     * Forwards the bundle to the EventSink target under fixed origin and event names.
     */
    override fun logEvent(bundle: Bundle?) {
        (target as EventSink).logEvent("clx", "_ae", bundle)
    }

    /**
     * Sends the credentials to CoreApi.login and returns its token, with errors mapped as in
     * deleteUser.
     */
    suspend fun login(credentials: ALoginCredentials): Result<AAuthToken> {
        return try {
            val b2 = target as CoreApi
            Result.success(b2.login(credentials))
        } catch (e: Throwable) {
            Result.failure(e)
        }.recoverCatching { throw unwrapError(it) }
    }

    /**
     * Same wrapping as login, returning the detail that CoreApi.logout gives for the id.
     */
    suspend fun logout(id: String): Result<ADetail> {
        return try {
            val b2 = target as CoreApi
            Result.success(b2.logout(id))
        } catch (e: Throwable) {
            Result.failure(e)
        }.recoverCatching { throw unwrapError(it) }
    }

    /**
     * CompletableDeferred.complete has no effect once the deferred is completed, so only the first
     * call delivers its payload.
     */
    fun completeWith(value: Payload) {
        @Suppress("UNCHECKED_CAST")
        val deferred = target as CompletableDeferred<Payload>
        deferred.complete(value)
    }

    /**
     * Copies the target task list into a new list and returns a task already completed with that
     * copy, so later changes to the stored list do not change the result.
     */
    override fun awaitAll(task: Task<*>): Any {
        val tasks = ArrayList<Task<*>>()
        @Suppress("UNCHECKED_CAST")
        tasks.addAll(target as List<Task<*>>)
        return Tasks.forResult(tasks)
    }

    /**
     * Target is the settings file from the FileStore constructor. Returns null when the file is
     * missing, or when reading or JSON parsing throws, after logging; each log line runs only when
     * isLoggable allows it for the tag.
     */
    fun loadCachedSettings(): JSONObject? {
        Log.isLoggable("FirebaseCrashlytics", 3).let {
            if (it) {
                Log.d("FirebaseCrashlytics", "Checking for cached settings...", null)
            }
        }

        var inputStream: FileInputStream? = null
        try {
            val file = target as File
            if (!file.exists()) {
                if (Log.isLoggable("FirebaseCrashlytics", 2)) {
                    Log.v("FirebaseCrashlytics", "Settings file does not exist.", null)
                }
                return null
            }

            inputStream = FileInputStream(file)
            val content = RegexStringUtils.streamToString(inputStream)
            return JSONObject(content)
        } catch (e: Exception) {
            Log.e("FirebaseCrashlytics", "Failed to fetch cached settings", e)
        } finally {
            // Runs on every path, including the early null return, so the stream is handed to
            // closeOrLog even when it was never opened.
            RegexStringUtils.closeOrLog(inputStream, "Error while closing settings cache file.")
        }
        return null
    }

    /**
     * Target is the nested wrapper. The password is passed as both password fields, and on success
     * the email fills both of MAccount's first two fields, next to the token and the Custom
     * provider; a failed registration passes through map unchanged.
     */
    suspend fun authenticate(email: String, password: String): Result<MAccount> {
        val wrapper = target as AuthApiWrapper
        val result = wrapper.register(ARegisterCredentials(email, password, password))
        return result.map { authToken -> MAccount(email, email, authToken.authToken, AccountProvider.Custom) }
    }

    /**
     * With settings present, the exception-event logging task and the report-sending task on the
     * controller's worker executor are both started before the combined task is returned, and that
     * task finishes once both have finished. Null settings give a task already completed with
     * null.
     */
    override fun sendCrashReports(settings: Any?): Task<Void> {
        if (settings == null) {
            Log.w("FirebaseCrashlytics", "Received null app settings, cannot send reports at crash time.", null)
            return Tasks.forResult(null)
        }
        val job = target as AppSettingsHolder
        val internalJob = job.controller.logAppExceptionEvents()

        val e = job.controller
        val sendResult = e.reportSender.sendReports(null, e.worker.executor)
        return Tasks.whenAll(listOf(internalJob, sendResult))
    }

    /**
     * Same wrapping as login, for CoreApi.register.
     */
    suspend fun register(credentials: ARegisterCredentials): Result<AAuthToken> {
        return try {
            val b2 = target as CoreApi
            Result.success(b2.register(credentials))
        } catch (e: Throwable) {
            Result.failure(e)
        }.recoverCatching { throw unwrapError(it) }
    }

    /**
     * Same wrapping as login, for CoreApi.resetPassword.
     */
    suspend fun resetPassword(email: AEmail): Result<ADetail> {
        return try {
            val b2 = target as CoreApi
            Result.success(b2.resetPassword(email))
        } catch (e: Throwable) {
            Result.failure(e)
        }.recoverCatching { throw unwrapError(it) }
    }

    /**
     * Wraps the string in AEmail, delegates to the nested wrapper's resetPassword, and keeps only
     * the detail text on success.
     */
    suspend fun requestPasswordReset(email: String): Result<String> {
        val wrapper = target as AuthApiWrapper
        val result = wrapper.resetPassword(AEmail(email))
        return result.map { detail -> detail.detail }
    }

    /**
     * Passes the id token to CoreApi.shuffleFacebook, with errors mapped as in deleteUser.
     */
    suspend fun shuffleFacebook(idToken: AIdToken): Result<AAuthToken> {
        return try {
            val b2 = target as CoreApi
            Result.success(b2.shuffleFacebook(idToken))
        } catch (e: Throwable) {
            Result.failure(e)
        }.recoverCatching { throw unwrapError(it) }
    }

    /**
     * Same as shuffleFacebook, for CoreApi.shuffleGoogle.
     */
    suspend fun shuffleGoogle(idToken: AIdToken): Result<AAuthToken> {
        return try {
            val b2 = target as CoreApi
            Result.success(b2.shuffleGoogle(idToken))
        } catch (e: Throwable) {
            Result.failure(e)
        }.recoverCatching { throw unwrapError(it) }
    }

    /**
     * TextUtils.isEmpty counts both null and "" as empty, so a null origin takes the same branch
     * as an empty one.
     */
    fun logEventOnSide(origin: String?, name: String, params: Bundle?) {
        when (this.kind) {
            // Kind 1 accepts only an empty origin: it logs an "_err" event under "auto", stamped
            // with the current time from the store's clock; any other origin throws.
            1 -> {
                val holder = target as SessionHolder
                if (TextUtils.isEmpty(origin)) {
                    holder.logEvent("auto", "_err", params, true, true, holder.store.clock.currentTimeMillis())
                } else {
                    throw IllegalStateException("Unexpected call on client side")
                }
            }
            else -> {
                val receiver = target as EventReceiver
                // An empty origin logs name as an error, but only when the receiver's store is
                // set; a non-empty origin queues the event on the receiver's scheduler instead of
                // logging it here.
                if (TextUtils.isEmpty(origin)) {
                    val listener = receiver.store
                    if (listener != null) {
                        val logger = listener.logger
                        SessionStore.checkInitialized(logger)
                        logger.errorLog.logWithArg(name, "AppId not known when logging event")
                    }
                } else {
                    receiver.scheduler().enqueue(ForwardingRunnable(this, origin, name, params, 7, false))
                }
            }
        }
    }

    /**
     * Target is a SessionStore. Returns true only when the installed version code of the package
     * queried below reaches the fixed threshold; a missing PackageManager or any exception logs a
     * warning and yields false.
     */
    fun isPlayStoreCompatible(): Boolean {
        val holder = target as SessionStore
        return try {
            val packageManager = PackageManagerWrappers.forContext(holder.context)
            if (packageManager == null) {
                val logger = holder.logger
                SessionStore.checkInitialized(logger)
                logger.warnLog.log("Failed to get PackageManager for Install Referrer Play Store compatibility check")
                return false
            }
            val packageInfo = packageManager.packageInfo(128, "com.android.vending")
            packageInfo.versionCode >= 80837300
        } catch (e: Exception) {
            val logger = holder.logger
            SessionStore.checkInitialized(logger)
            logger.warnLog.logWithArg(e, "Failed to retrieve Play Store version for Install Referrer")
            false
        }
    }

    companion object {
        /**
         * mapOf keeps insertion order, which importFile relies on for the handlers that do not
         * match the extension. KML and GPX share KmlGpxFormat and differ only in its second
         * argument.
         */
        private fun buildFormats(export: ExportContext): Map<ExportFormat2, ExportFormat> {
            return mapOf(
                ExportFormat2.KML to KmlGpxFormat(export, 1),
                ExportFormat2.GPX to KmlGpxFormat(export, 0),
                ExportFormat2.MYGPS to ZipExportFormat(export),
                ExportFormat2.CSV to ExportFileHandler(),
                ExportFormat2.KMZ to ExportFileHandler(export)
            )
        }

        /**
         * Reads the shared ApiClient and asks its Retrofit instance for a CoreApi implementation;
         * each call creates a new one.
         */
        private fun createCoreApi(): CoreApi {
            val client = ApiClient.instance.value as ApiClient
            return client.retrofit.create(CoreApi::class.java)
        }

        // Gaming actions are served from the gaming domain, everything else from the dialog authority.
        private fun buildDialogUri(action: String, extras: Bundle): Uri {
            // Example: an action that is not a GamingAction raw value, say "feed", gets the Graph
            // API version followed by "/dialog/feed" on the dialog authority, while a gaming
            // action keeps the bare "/dialog/<action>" path on fb.gg.
            val gamingActions = GamingAction.values().map { it.rawValue }
            return if (gamingActions.contains(action)) {
                Utility.buildUri(String.format("%s", "fb.gg"), "/dialog/" + action, extras)
            } else {
                Utility.buildUri(
                    ServerProtocol.getDialogAuthority(),
                    FacebookSdk.getGraphApiVersion() + "/dialog/" + action,
                    extras
                )
            }
        }

        /**
         * Shared, nullable and mutable, so readers must handle null.
         */
        @JvmField
        var instance: AuthApiWrapper? = null
    }
}
