package app.location.startup

import app.datastore.PreferencesSnapshot
import app.sync.ReaderParams

/**
 * Whether the stored settings read locations from the device (GPS or network), which needs the
 * location permission and location on; a Bluetooth receiver does not.
 */
data class GpsState(val isGpsEnabled: Boolean) {
    constructor(prefs: PreferencesSnapshot) : this(ReaderParams(prefs).provider.requiresLocation())
}
