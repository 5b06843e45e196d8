package app.ixlerio

import app.ads.sdk.AdErrorWithCode as AdLoadError

/**
 * A wrapper around a nullable [AdLoadError].
 */
data class LoadAdErrorCompat(
    val loadAdError: AdLoadError?,
)
