package app.ads.blocking

import app.ads.config.AdType

/**
 * The last load error of each ad placement; a later error replaces the earlier one.
 */
object IxleRioStore {
    val errors = mutableMapOf<AdType, SimpleError>()

    fun put(adType: AdType, error: SimpleError) {
        errors[adType] = error
    }
}
