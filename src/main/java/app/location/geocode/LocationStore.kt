/*
 * Keeps one numeric value together with the coordinate it belongs to, loaded once from the
 * "location_lib" preferences and reused for nearby requests. save only changes memory and clears
 * usable; nothing here writes to the preferences.
 */
package app.location.geocode

import android.os.Handler
import android.os.Looper
import app.datastore.SharedPreferencesDataStore
import app.datastore.preferences
import app.datastore.preferencesKey
import t4.AppLifecycleManager
import app.location.model.MLatLng

class LocationStore(
    tag: String
) : LocationValueCache {
    companion object {
        internal fun preferences(): SharedPreferencesDataStore {
            return requireNotNull(AppLifecycleManager.instance).context.preferences("location_lib")
        }

        /** Where saved values are written to the preferences: the main thread. */
        fun executor(): Handler = Handler(Looper.getMainLooper())
    }

    /**
     * The tag prefixes every key, so "alt" gives "altlatitude", and stores with different tags
     * keep separate values.
     */
    internal val latitudeKey = "${tag}latitude".preferencesKey()
    internal val longitudeKey = "${tag}longitude".preferencesKey()
    internal val dataKey = "${tag}data".preferencesKey()

    /** False from a save until that value is posted to be written. */
    var usable = true

    /**
     * Null unless all three keys are present, so a partial entry loads as nothing cached.
     */
    var cached = preferences().asReader().let { reader ->
        reader[latitudeKey]?.toDouble()?.let { latitude ->
            reader[longitudeKey]?.toDouble()?.let { longitude ->
                reader[dataKey]?.let {
                    it.toDouble() to MLatLng(latitude, longitude)
                }
            }
        }
    }

    override fun getValueWithin(threshold: Double, latLng: MLatLng): Double? {
        return cached
            ?.takeIf {
                // The point must be strictly closer than threshold, in distanceTo's units. The
                // result is null when nothing is cached or the point is too far.
                it.second.distanceTo(latLng) < threshold
            }
            ?.first
    }

    override fun save(value: Double, latLng: MLatLng) {
        cached = value to latLng
        usable = false
    }

}
