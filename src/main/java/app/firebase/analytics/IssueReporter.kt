/*
 * Collects diagnostic text for an error report, posts it as a multipart upload and keeps the ids
 * the server returns in preferences. reportIssue drives the flow. buildIssueLog formats the
 * optional throwable and the merged sources as sorted lines. uploadLog sends that text off the
 * main thread and parses an id from the reply. On success the id is appended to the ';'-joined
 * list that loadIssueIds reads back. Construction needs AppLifecycleManager.instance to be set.
 */
package app.firebase.analytics

import android.content.Context
import android.hardware.SensorManager
import app.datastore.IPreferencesDataStore
import app.datastore.PreferenceKey
import app.datastore.SharedPreferencesDataStore
import t4.AppLifecycleManager
import app.resources.ResourceUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.withContext
import java.io.BufferedReader
import java.io.DataOutputStream
import java.io.InputStreamReader
import java.net.HttpURLConnection
import java.net.URL
import java.util.UUID

/**
 * Builds issue logs, uploads them and keeps the ids of the uploaded issues.
 */
class IssueReporter {
    companion object {
        private val NEW_LINE = '\n'

        /**
         * requireNotNull throws IllegalArgumentException when no AppLifecycleManager instance
         * exists, so constructing an IssueReporter before one exists fails at the prefs field.
         */
        private fun appContext(): Context = requireNotNull(AppLifecycleManager.instance).context
    }

    val prefs: IPreferencesDataStore = SharedPreferencesDataStore(appContext())

    val userDataKey = PreferenceKey<Set<String>>("userDataKeysKey")

    /**
     * User data keys stored in the preferences.
     */
    val userDataKeys = prefs.asReader()[userDataKey]?.toMutableSet() ?: mutableSetOf()

    /**
     * Prefix for user data keys.
     */
    val prefix = "UDM_"

    /**
     * Stored app version code.
     */
    private val versionCodeKey = PreferenceKey<String>("CurrentVersionCode")

    val issueIdsKey = PreferenceKey<String>("previousIssuesIdsKey")

    private val syncLock = SensorListener()

    private val pendingIssues = ArrayList<String>()

    private val pendingLogs = ArrayList<String>()

    /**
     * The stored version code is read before it is overwritten, so the comparison sees the last
     * recorded value. For example, stored 41 with running 42 writes 42 and sets
     * LastInstallVersionCode to 41. A missing or non-numeric entry equals the current code, so
     * nothing else is written.
     */
    init {
        // On a new install the current version code is used as the previous one.
        val previousVersionCode =
            prefs.asReader()[versionCodeKey]?.toLongOrNull()
                ?: requireNotNull(AppLifecycleManager.instance).versionCode
        prefs.edit { this[versionCodeKey] = requireNotNull(AppLifecycleManager.instance).versionCode.toString() }
        if (previousVersionCode != requireNotNull(AppLifecycleManager.instance).versionCode) {
            // Remember the version code the app was updated from
            val lastInstallVersionCode = previousVersionCode.toString()
            prefs.edit { this[PreferenceKey<String>("LastInstallVersionCode")] = lastInstallVersionCode }
        }
    }

    /**
     * Uploads [content] and returns the id of the uploaded file.
     */
    private suspend fun uploadLog(content: String): Result<String> =
        runCatching {
            // Network work runs on the IO dispatcher; an IOException, or the exception thrown for
            // any reply other than 201, is caught by runCatching and returned as a failure.
            withContext(Dispatchers.IO) {
                val url = URL("https://fileapi.example/api/upload/")
                val connection = url.openConnection() as HttpURLConnection
                connection.doInput = true
                connection.doOutput = true
                connection.useCaches = false
                connection.requestMethod = "POST"
                connection.setRequestProperty("Connection", "Keep-Alive")
                // The boundary '*****' declared here must match the '--*****' delimiters written
                // into the body below.
                connection.setRequestProperty("Content-Type", "multipart/form-data;boundary=*****")

                val outputStream = DataOutputStream(connection.outputStream)
                outputStream.writeBytes("--*****\r\n")
                outputStream.writeBytes(
                    "Content-Disposition: form-data; name=\"file\";" + "filename=\"${UUID.randomUUID()}.txt\"\r\n",
                )
                outputStream.writeBytes("\r\n")
                outputStream.writeBytes(content)
                outputStream.writeBytes("\r\n")
                outputStream.writeBytes("--*****--\r\n")
                outputStream.flush()
                outputStream.close()

                val response = connection.responseCode
                if (response != HttpURLConnection.HTTP_CREATED) {
                    throw IllegalArgumentException("${connection.responseCode} ${connection.responseMessage}")
                }
                val stream = connection.inputStream
                var lines = ""
                // The id is the text after the last 'media/' and before the next '.txt', so a
                // reply containing 'media/abc12.txt' yields 'abc12'. Without 'media/', the reply
                // up to its first '.txt' is returned.
                BufferedReader(InputStreamReader(stream, "UTF-8")).use { reader ->
                    lines =
                        reader.readText().split("media/").last().split(".txt").first()
                }
                lines
            }
        }

    /**
     * Builds and uploads the log for [exception], unregisters [syncLock] and stores
     * the returned issue id.
     */
    suspend fun reportIssue(
        exception: Throwable?,
        pendingIssues: Set<ItemSource>,
    ): Result<String> {
        val log = buildIssueLog(exception, pendingIssues)
        val sensorManager =
            ResourceUtils.getSystemService(
                appContext(),
                SensorManager::class.java,
            )
        sensorManager?.unregisterListener(syncLock)
        // The id is stored only on success, joined with ';', so 'a;b' plus 'c' becomes 'a;b;c'. A
        // failed Result is returned unchanged and leaves the stored list as it was.
        return uploadLog(log).onSuccess {
            val previousIssues = ArrayList<String>(loadIssueIds())
            previousIssues.add(it)
            prefs.edit { this[issueIdsKey] = previousIssues.joinToString(";") }
        }
    }

    /**
     * Blank segments are dropped, so a missing preference gives an empty list and 'a;;b' gives [a,
     * b].
     */
    fun loadIssueIds(): ArrayList<String> {
        val pendingIds = prefs.asReader()[issueIdsKey] ?: ""
        val ids = ArrayList<String>()
        for (id in pendingIds.split(";")) {
            if (id.isNotBlank()) {
                ids.add(id)
            }
        }
        return ids
    }

    /**
     * Returns the issue log built up based on [exception] and various system and user params.
     */
    suspend fun buildIssueLog(
        exception: Throwable?,
        pendingIssues: Set<ItemSource>,
    ): String {
        val builder = StringBuilder()
        if (exception != null) {
            builder.append("------------------EXCEPTION------------------").append(NEW_LINE)
            builder.append(exception.stackTraceToString())
            builder.append(NEW_LINE).append("------------------EXCEPTION------------------").append(NEW_LINE)
        }
        // Each element from mergeSources is cast to Pair. A non-pair element, or any throwable
        // raised while merging, is caught, and its stack trace is appended after whatever was
        // already written.
        try {
            coroutineScope {
                mergeSources(pendingIssues)
            }.map {
                val pair = it as Pair<*, *>
                // Newlines become spaces so each entry stays on one line, and entries are sorted
                // by key: (b, 'x\ny') and (a, 1) print as 'a: 1' then 'b: x y'.
                val key = pair.first.toString().replace(NEW_LINE, ' ')
                val value = pair.second.toString().replace(NEW_LINE, ' ')
                Pair(key, value)
            }.sortedWith { a, b -> compareValues(a.first, b.first) }
                .forEach { builder.append(it.first).append(": ").append(it.second).append(NEW_LINE) }
        } catch (t: Throwable) {
            builder.append(t.stackTraceToString())
        }
        return builder.toString()
    }
}
