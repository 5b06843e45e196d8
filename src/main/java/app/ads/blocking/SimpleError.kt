package app.ads.blocking

import app.ads.sdk.AdErrorWithCode

/**
 * The last load error of an ad placement.
 */
data class SimpleError(val error: AdErrorWithCode)
