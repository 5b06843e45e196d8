package app.bridge

/**
 * The name callers give Retrofit's error for a non-2xx reply.
 */
typealias HttpErrorInfo = retrofit2.HttpException
