package app.net

import app.network.AuthInterceptor
import kotlinx.serialization.json.Json
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.converter.kotlinx.serialization.asConverterFactory

/**
 * The auth library's client of its REST server: JSON through kotlinx serialization, each called
 * URL logged under the auth tag (AuthInterceptor kind 2).
 */
class ApiClient {
    val retrofit: Retrofit = Retrofit.Builder().baseUrl(baseUrl)
        .client(OkHttpClient.Builder().addInterceptor(AuthInterceptor(2)).build())
        .addConverterFactory(Json { ignoreUnknownKeys = true }.asConverterFactory("application/json".toMediaType()))
        .build()

    companion object {
        /** The server's address, which the code does not hold: set where the server is started. */
        @Volatile
        var baseUrl: String = "https://auth.example/"

        /** A client for the current [baseUrl]. */
        val instance: Lazy<Any> get() = lazyOf(ApiClient())
    }
}
