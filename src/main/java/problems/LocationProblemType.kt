package problems

/**
 * The problems the location check lists, in the order it lists them; labels and analytics events
 * are chosen by ordinal, so the order must not change.
 */
enum class LocationProblemType {
    NoPermission,
    BluetoothOff,
    GpsDisabled,
    NoInternetConnection,
    NoLocation,
}
