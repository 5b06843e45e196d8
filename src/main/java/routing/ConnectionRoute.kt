package routing

/**
 * The name callers give OkHttp's route to a server.
 */
typealias ConnectionRoute = okhttp3.Route
