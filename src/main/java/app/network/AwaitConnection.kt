package app.network

import app.connectivity.PingUrl
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.net.URL
import kotlin.time.Duration

/**
 * Whether this URL answers with a 2xx status within [timeout], checked off the main thread.
 */
suspend fun URL.awaitConnection(timeout: Duration): Result<Unit> =
    withContext(Dispatchers.IO) { PingUrl(this@awaitConnection, timeout).ping() }
