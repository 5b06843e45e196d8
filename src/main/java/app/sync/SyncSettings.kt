package app.sync

/**
 * What a new fix is completed with: its address, its altitude corrected to the geoid, and its
 * altitude from the elevation API.
 */
data class SyncSettings(
    val addressLookupEnabled: Boolean,
    val altitudeCorrectionEnabled: Boolean,
    val locationSourceEnabled: Boolean,
)
