package model

/**
 * A saved location the device came near, as its notification shows it: a title and a subtitle.
 */
data class NearbyLocation(
    val title: String,
    val subtitle: String,
)
