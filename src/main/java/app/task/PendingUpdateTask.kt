package app.task

import app.location.geocode.LocationStore
import app.location.model.MLatLng

/**
 * Writes the value a [LocationStore] saved, with the point it belongs to, to the preferences the
 * store reads at its next construction. [kind] 1 is the store's update, the only one posted.
 */
class PendingUpdateTask(
    private val store: LocationStore,
    private val kind: Int,
    private val update: Pair<Double, MLatLng>,
) : Runnable {
    override fun run() {
        LocationStore.preferences().edit {
            put(store.latitudeKey, update.second.latitude.toString())
            put(store.longitudeKey, update.second.longitude.toString())
            put(store.dataKey, update.first.toString())
        }
    }
}
