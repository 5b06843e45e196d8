package app.sync

/**
 * State of the location reader, reported to each [LocationListener] on every transition.
 */
enum class ProviderState {
    Stopped,
    Started,
    NoPermission,
    NoBackgroundPermission,
    FailedToStart,
}
