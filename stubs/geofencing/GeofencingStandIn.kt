// STAND-IN for Google Play services' geofencing (play-services-location's GeofencingClient, whose
// work runs in Play services, which these machines lack). It keeps the geofences that the app adds
// with their PendingIntent and watches the locations given to the platform's LocationManager: when
// one enters a geofence (or is already inside at the add, for INITIAL_TRIGGER_ENTER), it sends the
// PendingIntent the extras that the served GeofencingEvent.fromIntent reads (an enter transition,
// the geofences entered, the location).
package geofencing

import android.annotation.SuppressLint
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.location.Location
import android.location.LocationListener
import android.location.LocationManager
import android.os.Looper
import android.os.Parcel
import android.os.Parcelable
import com.google.android.gms.common.api.Api
import com.google.android.gms.common.api.internal.ApiKey
import com.google.android.gms.location.Geofence
import com.google.android.gms.location.GeofencingClient
import com.google.android.gms.location.GeofencingRequest
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks

class GeofencingStandIn(private val context: Context) : GeofencingClient, LocationListener {
    private val fences = mutableMapOf<String, Pair<Geofence, PendingIntent>>()
    private val inside = mutableSetOf<String>()
    private val locationManager = requireNotNull(context.getSystemService(LocationManager::class.java))

    @SuppressLint("MissingPermission")
    override fun addGeofences(request: GeofencingRequest, intent: PendingIntent): Task<Void> {
        if (fences.isEmpty()) {
            locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 0L, 0f, this, Looper.getMainLooper())
        }
        request.geofences.forEach { fences[it.requestId] = it to intent }
        val last = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER)
        if (last != null) {
            check(last, request.initialTrigger and GeofencingRequest.INITIAL_TRIGGER_ENTER != 0)
        }
        return Tasks.forResult(null)
    }

    override fun removeGeofences(intent: PendingIntent): Task<Void> {
        fences.values.removeAll { it.second == intent }
        inside.retainAll(fences.keys)
        if (fences.isEmpty()) locationManager.removeUpdates(this)
        return Tasks.forResult(null)
    }

    override fun removeGeofences(ids: List<String>): Task<Void> {
        ids.forEach { fences.remove(it); inside.remove(it) }
        return Tasks.forResult(null)
    }

    override fun onLocationChanged(location: Location) = check(location, true)

    /** Sends an enter event for the geofences that [location] is in and was not before. */
    private fun check(location: Location, notify: Boolean) {
        val entered = fences.values.filter { (fence, _) ->
            val distance = FloatArray(1)
            Location.distanceBetween(location.latitude, location.longitude, fence.latitude, fence.longitude, distance)
            // Only a geofence not entered before counts; leaving one lets it be entered again.
            if (distance[0] <= fence.radius) inside.add(fence.requestId) else inside.remove(fence.requestId) && false
        }
        if (!notify) return
        entered.groupBy { it.second }.forEach { (intent, hits) ->
            val list = ArrayList(hits.map { (fence, _) ->
                val parcel = Parcel.obtain()
                (fence as Parcelable).writeToParcel(parcel, 0)
                parcel.marshall().also { parcel.recycle() }
            })
            intent.send(context, 0, Intent()
                .putExtra("com.google.android.location.intent.extra.transition", Geofence.GEOFENCE_TRANSITION_ENTER)
                .putExtra("com.google.android.location.intent.extra.geofence_list", list)
                .putExtra("com.google.android.location.intent.extra.triggering_location", location))
        }
    }

    override fun getApiKey(): ApiKey<Api.ApiOptions.NoOptions> = throw UnsupportedOperationException()
}
