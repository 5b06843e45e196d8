package app.network

import app.http.HttpFailure

/**
 * errorBody becomes the Error message and httpError its cause.
 */
data class ApiError(val errorBody: String?, val httpError: HttpFailure) : Error(errorBody, httpError)
