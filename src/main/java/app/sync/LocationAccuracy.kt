package app.sync

/**
 * The location accuracy setting; it sets the update interval and minimum distance.
 */
enum class LocationAccuracy {
    High,
    Medium,
    Low
}
