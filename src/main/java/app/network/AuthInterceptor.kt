/*
 * An OkHttp interceptor that, depending on kind, either adds headers or logs the URL. Each branch
 * calls proceed exactly once and returns that response unchanged.
 */
package app.network

import app.account.AccountHelper
import android.util.Log
import java.net.MalformedURLException
import java.net.URL
import okhttp3.Interceptor
import okhttp3.Response

/**
 * Kind 0 adds the JSON content type and the current account's bearer token;
 * kinds 1 and 2 log the called URL under the cloud-sync or the auth tag.
 */
class AuthInterceptor(private val kind: Int) : Interceptor {

    override fun intercept(chain: Interceptor.Chain): Response {
        when (kind) {
            0 -> {
                val request = chain.request()
                val builder = request.newBuilder()
                builder.header("Content-Type", "application/json")
                // Keeps the original method and body on the rebuilt request.
                builder.method(request.method, request.body)
                // Throws IllegalArgumentException when AccountHelper.dataStore is unset. A missing
                // account or token does not fail; the request is simply sent without
                // Authorization.
                val dataStore = AccountHelper.dataStore ?: throw IllegalArgumentException("Required value was null.")
                val account = dataStore.getCurrentAccount()
                if (account != null) {
                    val token = account.authToken
                    if (token != null) {
                        // Example: a token of abc123 gives the header value "Bearer abc123".
                        builder.header("Authorization", "Bearer $token")
                    }
                }

                return chain.proceed(builder.build())
            }
            1 -> {
                val request = chain.request()
                // The URL is parsed only for logging. A malformed one is rethrown wrapped in
                // RuntimeException, and the request is not sent.
                val url = try {
                    URL(request.url.toString())
                } catch (e: MalformedURLException) {
                    throw RuntimeException(e)
                }
                // joinToString over a one-element array yields just that message.
                Log.d("halo_cloud_sync", arrayOf<Any?>("Calling URL=$url").joinToString(", "))
                return chain.proceed(request)
            }
            else -> {
                // Reached for kind 2 and any other kind; it differs from kind 1 only in its log
                // tag.
                val request = chain.request()
                val url = try {
                    URL(request.url.toString())
                } catch (e: MalformedURLException) {
                    throw RuntimeException(e)
                }
                Log.d("halo_auth", arrayOf<Any?>("Calling URL=$url").joinToString(", "))
                return chain.proceed(request)
            }
        }
    }
}
