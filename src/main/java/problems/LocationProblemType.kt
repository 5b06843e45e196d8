package problems

/**
 * The problems the location check lists, in the order it lists them; labels and analytics events
 * are chosen by ordinal, so the order must not change.
 */
enum class LocationProblemType {
    /** Ordinal 0, no location permission: the approximate one (Bluetooth's with a Bluetooth receiver). */
    BluetoothOff,
    /** Ordinal 1, no precise location permission. */
    NoPermission,
    GpsDisabled,
    NoInternetConnection,
    NoLocation,
}
