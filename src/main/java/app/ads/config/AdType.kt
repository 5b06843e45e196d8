package app.ads.config

/**
 * An ad placement, named by its ad unit id.
 */
data class AdType(val adUnitId: String)
