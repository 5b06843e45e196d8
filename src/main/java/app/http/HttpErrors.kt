package app.http

import retrofit2.HttpException

object HttpErrors {
    /** The body of the server's error reply, or null when it has none. */
    fun messageOf(e: HttpException): String? = e.response()?.errorBody()?.string()
}
