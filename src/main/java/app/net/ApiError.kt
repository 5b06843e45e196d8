package app.net

import app.http.HttpErrorInfo

/**
 * Pairs the raw, possibly null, error body with its HTTP error info.
 */
data class ApiError(val errorBody: String?, val httpError: HttpErrorInfo) : Error(errorBody, httpError)
