/*
 * Keeps the platform's registered geofences in line with the saved locations that carry a
 * notification radius, and enforces a one-location free tier. refreshGeofences clears the radius
 * from every location after the first one that has it when the user is not premium. cleanUpPremium
 * re-reads all locations and re-registers geofences only when the id-to-radius map differs from
 * the last one applied successfully. applyGeofences checks permissions, sorts the locations by
 * distance and replaces all fences under one PendingIntent. Both public entry points run as
 * coroutines on the lifecycle owner's scope and share activeGeofences.
 */
package geofence

import android.Manifest
import android.annotation.SuppressLint
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.os.Build
import android.util.Log

import androidx.lifecycle.lifecycleScope

import app.purchase.PremiumObserver as GeofenceController
import t4.AppLifecycleManager
import app.location.SavedLocationData
import app.location.SortType
import app.maps.binder.ViewUtils.Companion.isPermissionGranted
import app.billing.PremiumManager
import app.profileinstaller.ProfileInstallerOps
import app.sync.LocationReaderController
import app.sync3.AuthListener
import app.sync3.DataManager
import app.sync3.SyncRepository

import com.google.android.gms.location.Geofence
import com.google.android.gms.location.Geofence.GEOFENCE_TRANSITION_ENTER
import com.google.android.gms.location.GeofencingClient
import com.google.android.gms.location.GeofencingRequest
import com.melralor.gps.location.model.notification.GeofenceReceiver

import kotlinx.coroutines.launch
import kotlinx.coroutines.tasks.await

private const val TAG = "halo_my_gps"

class GeofenceManager(
    private val context: Context,
    private val geofencingClient: GeofencingClient,
    private val dataManager: DataManager,
    private val lifecycle: AppLifecycleManager,
    private val premiumChecker: PremiumManager,
    private val settings: LocationReaderController,
    profileInstallerOps: ProfileInstallerOps
) : AuthListener, GeofenceController {

    /**
     * Id-to-radius map from the last successful apply; it stays empty until one succeeds and
     * drives both change detection and isGeofenceAllowed.
     */
    private var activeGeofences: Map<String, Double> = mapOf()

    override fun refreshGeofences() {
        lifecycle.lifecycleOwner.lifecycleScope.launch {
            removeNonPremiumGeofences()
        }
    }

    /**
     * A non-premium user may use an id that already has a fence, or any id while no fence is
     * active; with {"a": 50.0}, "a" gives true and "b" gives false.
     */
    fun isGeofenceAllowed(id: String): Boolean {
        if (premiumChecker.isPremium()) return true
        if (activeGeofences[id] != null) return true
        return activeGeofences.values.isEmpty()
    }

    override fun cleanUpPremium() {
        lifecycle.lifecycleOwner.lifecycleScope.launch {
            updateGeofences()
        }
    }

    private suspend fun removeNonPremiumGeofences() {
        // Free Tier Limit: 1 Location.
        // Keep the first location that HAS a notification.
        // Remove notification from all others.

        if (premiumChecker.isPremium()) return

        val allLocations = (dataManager as SyncRepository).remoteSource.getAllLocations()

        // Identify which location to keep
        var keptOne = false
        // The filter flips keptOne during its sequential pass, so the first location in list order
        // with a radius survives; radii [null, 100, 200, 50] keep the 100 entry and clear the
        // other two.
        val idsToClean = allLocations
            .filter { it.notificationRadius != null }
            .filter {
                if (!keptOne) {
                    keptOne = true
                    false // Don't clean this one (keep for free user)
                } else {
                    true // Clean all subsequent ones
                }
            }

        // With zero or one location having a radius there is nothing to clear.
        if (idsToClean.isEmpty()) return

        Log.d(TAG, "Removing ${idsToClean.size} notifications cause no premium")
        val updatedYeah = idsToClean.map { it.copy(notificationRadius = null) }
        dataManager.mapItems(updatedYeah)
    }

    /**
     * Updates actual geofences based on app settings
     *
     * Returns whether the geofences were updated; false when nothing changed
     */
    private suspend fun updateGeofences(): Result<Boolean> {
        val locations = (dataManager as SyncRepository).remoteSource.getAllLocations()

        // Locations without a radius are dropped; if ids repeat, toMap keeps the last radius.
        val newGeofences = locations.mapNotNull {
            val fence = it.notificationRadius ?: return@mapNotNull null
            it.id to fence.toDouble()
        }.toMap()
        // Map equality compares contents, so an unchanged set of ids and radii skips the platform
        // calls.
        if (newGeofences == activeGeofences) return Result.success(false)

        // The cache is updated only on success, so after a failure, such as a missing permission,
        // the maps still differ and the next call tries again.
        val result = applyGeofences(locations)
        if (result.isSuccess) {
            activeGeofences = newGeofences
            Log.d(TAG, "Updated geofence")
        }
        result.onFailure {
            Log.d(TAG, it.toString(), it)
        }
        return result.map { true }
    }

    /**
     * runCatching turns the permission exceptions below and any platform failure into a failed
     * Result instead of a throw.
     */
    @SuppressLint("MissingPermission")
    private suspend fun applyGeofences(
        locations: List<SavedLocationData>
    ) = runCatching {
        if (Build.VERSION.SDK_INT >= 33 && !isPermissionGranted(Manifest.permission.POST_NOTIFICATIONS)) {
            throw IllegalArgumentException("No notification permission")
        }

        if (Build.VERSION.SDK_INT>= 29 && !isPermissionGranted(Manifest.permission.ACCESS_BACKGROUND_LOCATION)) {
            throw IllegalArgumentException("No background location permission")
        }

        // The nearest locations come first, which decides which ones survive the 100-fence cap
        // below.
        val sorted = ProfileInstallerOps.sortLocations(
            locations,
            settings.locationSource.lastLocation,
            SortType.DISTANCE_ASC
        )

        val combinedGeofences = sorted.mapNotNull {
            val fence = it.notificationRadius ?: return@mapNotNull null

            Geofence.Builder().apply {
                setRequestId(it.id)
                setTransitionTypes(GEOFENCE_TRANSITION_ENTER)
                setCircularRegion(it.coordinate.latLng.latitude, it.coordinate.latLng.longitude, fence.toFloat())
                setExpirationDuration(Geofence.NEVER_EXPIRE)
            }.build()
        }

        // The fixed request code and the same receiver Intent yield the same PendingIntent each
        // call, so removeGeofences can drop fences added on earlier calls; API 31+ requires an
        // explicit mutability flag.
        val pendingIntent = PendingIntent.getBroadcast(
            context, 325,
            Intent(context, GeofenceReceiver::class.java),
            PendingIntent.FLAG_UPDATE_CURRENT.or(
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                    PendingIntent.FLAG_MUTABLE
                } else {
                    0
                }
            )
        ) ?: throw IllegalArgumentException("Required value was null.")

        // Removing first makes each apply a full replacement; when no location has a radius, this
        // leaves no fences at all.
        geofencingClient.removeGeofences(pendingIntent).await()

        // GeofencingRequest.Builder refuses to build with no geofences, so the add step is skipped
        // when the list is empty.
        if (combinedGeofences.isNotEmpty()) {
            GeofencingRequest.Builder().apply {
                // Fires an enter event at once for any fence the device is already inside.
                setInitialTrigger(GeofencingRequest.INITIAL_TRIGGER_ENTER)
                // Only the first 100 geofences are registered
                addGeofences(
                    if (combinedGeofences.size > 100) combinedGeofences.subList(0, 100) else combinedGeofences
                )
            }.build().let {
                geofencingClient.addGeofences(it, pendingIntent)
            }.await()
        }
    }

}
