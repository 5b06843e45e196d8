/*
 * Error carrying an HTTP error body as message and HttpException as cause.
 */
package app.net

import retrofit2.HttpException

data class ApiError(val errorBody: String?, val httpError: HttpException) : Error(errorBody, httpError)
