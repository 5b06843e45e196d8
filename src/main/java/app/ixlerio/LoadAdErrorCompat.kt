package app.ixlerio

import app.ads2.AdLoadError

/**
 * A wrapper around a nullable [AdLoadError].
 */
data class LoadAdErrorCompat(
    val loadAdError: AdLoadError?,
)
