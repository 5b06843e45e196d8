/*
 * Wraps a Retrofit HttpException as an Error, using the error body as its message.
 */
package app.network

import retrofit2.HttpException

data class ApiError(val errorBody: String?, val httpError: HttpException) : Error(errorBody, httpError)
