/*
 * Checks that a URL answers. ping opens one HTTP connection, applies the timeout to both connect
 * and read, and wraps all of it in runCatching, so any exception becomes a failed Result.
 */
package app.connectivity

import java.net.HttpURLConnection
import java.net.URL
import kotlin.time.Duration

internal class PingUrl(
    private val url: URL,
    private val timeout: Duration,
) {

    fun ping(): Result<Unit> {
        return runCatching {
            val url = url.openConnection() as HttpURLConnection
            try {
            url.setRequestProperty("User-Agent", "Test")
            url.setRequestProperty("Connection", "close")
            url.connectTimeout = timeout.inWholeMilliseconds.toInt()
            url.readTimeout = timeout.inWholeMilliseconds.toInt()
            url.connect()

            // A code outside 200 to 299 throws here, and runCatching turns it into the failure.
            require(url.responseCode in 200..299) { "Response code is ${url.responseCode}" }
            } finally {
                url.disconnect()
            }
        }
    }
}
