package api

import app.network.AuthInterceptor
import com.quanoria.android.apps.cloud.sync.lib.android.api.CoreApi
import kotlinx.serialization.json.Json
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import prefs.SyncSettings
import retrofit2.Retrofit
import retrofit2.converter.kotlinx.serialization.asConverterFactory

/**
 * The cloud-sync library's REST client (kind 17) of the server [SyncSettings] names: requests carry the
 * signed-in account's token and are logged under the cloud-sync tag (AuthInterceptor kinds 0 and 1);
 * [service] is its storage API.
 */
class ServiceHolder(val kind: Int) {
    val retrofit: Retrofit by lazy {
        Retrofit.Builder().baseUrl(requireNotNull(SyncSettings.current).baseUrl)
            .client(OkHttpClient.Builder().addInterceptor(AuthInterceptor(0)).addInterceptor(AuthInterceptor(1)).build())
            .addConverterFactory(Json { ignoreUnknownKeys = true }.asConverterFactory("application/json".toMediaType()))
            .build()
    }

    val service: Any by lazy { retrofit.create(CoreApi::class.java) }
}
