package app.sync

import app.location.model.MLocation

/**
 * Receives the reader's new locations and its [ProviderState] changes.
 */
interface LocationListener {
    fun onLocationChanged(location: MLocation)

    fun onStateChanged(state: ProviderState)
}
