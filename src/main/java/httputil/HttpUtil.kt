package httputil

import okhttp3.OkHttpClient

object HttpUtil {
    /** The HTTP client's name, "OkHttp", that its threads are named with. */
    val clientName: String = OkHttpClient::class.java.name.removePrefix("okhttp3.").removeSuffix("Client")
}
