// STAND-IN for the client of the auth library's REST server (its address is not in the code): a
// Retrofit client for a placeholder host, so every call fails and no one is signed in.
package app.net

import retrofit2.Retrofit

class ApiClient {
    val retrofit: Retrofit = Retrofit.Builder().baseUrl("https://auth.example/").build()

    companion object {
        val instance: Lazy<Any> = lazy { ApiClient() }
    }
}
