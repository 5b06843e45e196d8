package app.radar.elevation

import app.datastore.KeyImpl
import app.datastore.PreferencesImpl
import app.datastore.SharedPreferencesDataStore
import flows.mapState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.StateFlow

/**
 * The terrain radar's settings: the transect [distance] in meters (null until one is chosen), the
 * stored [bearing], whether the bearing follows the compass ([autoRotate]) and whether the chart
 * shows its markers ([showMarkers]).
 */
data class ElevationSettings(
    val distance: Double? = null,
    val bearing: Int = 0,
    val autoRotate: Boolean = false,
    val showMarkers: Boolean = true
)

/**
 * [ElevationSettings] kept in the preferences file [store] ("elevation_prefs"), one key each.
 */
class ElevationSettingsStore(private val store: SharedPreferencesDataStore) {

    private fun read(prefs: PreferencesImpl) = ElevationSettings(
        distance = prefs[distanceKey]?.toDouble(),
        bearing = prefs[bearingKey] ?: 0,
        autoRotate = prefs[autoRotateKey] ?: false,
        showMarkers = prefs[showMarkersKey] ?: true
    )

    /** The settings, following the file. */
    fun observe(scope: CoroutineScope): StateFlow<ElevationSettings> =
        mapState(scope, store.observe(scope)) { read(it) }

    /** Stores what [transform] makes of the current settings. */
    fun edit(transform: (ElevationSettings) -> ElevationSettings) {
        val settings = transform(read(store.asReader()))
        store.edit {
            // The distance is kept as a float, the widest number the file's editor writes.
            put(distanceKey, settings.distance?.toFloat())
            put(bearingKey, settings.bearing)
            put(autoRotateKey, settings.autoRotate)
            put(showMarkersKey, settings.showMarkers)
        }
    }

    companion object {
        private val distanceKey = KeyImpl<Float>("distance")
        private val bearingKey = KeyImpl<Int>("bearing")
        private val autoRotateKey = KeyImpl<Boolean>("autoRotate")
        private val showMarkersKey = KeyImpl<Boolean>("showMarkers")
    }
}
