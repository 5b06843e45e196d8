/*
 * Turns geofence entry broadcasts into notifications about nearby saved locations, throttled per
 * location. onReceive first injects its dependencies through the Hilt application component. Then,
 * in the coroutine scope of the app's lifecycle owner, it extracts the entered geofence ids and
 * keeps those whose last notification is older than one minute. For each kept id it loads the
 * location through the SyncRepository remote source and posts a notification. Each step is wrapped
 * in runCatching, so a bad event, a failed lookup or a missing permission is logged or dropped
 * instead of thrown, and the timestamp written after each notification is the state that
 * sendNotification and shouldNotify share.
 */
package com.melralor.gps.location.model.notification

import android.app.PendingIntent
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.os.Build
import android.util.Log
import androidx.core.app.NotificationChannelCompat
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import androidx.core.content.ContextCompat
import app.datastore.PreferenceKey
import androidx.lifecycle.lifecycleScope
import com.google.android.gms.location.Geofence
import com.google.android.gms.location.GeofenceStatusCodes
import com.google.android.gms.location.GeofencingEvent
import com.melralor.gps.location.R
import com.melralor.gps.location.ui.MainActivity
import dagger.hilt.android.internal.Contexts
import dagger.hilt.internal.GeneratedComponentManager
import app.sync3.DataManager
import app.sync3.SyncRepository
import javax.inject.Inject
import kotlin.time.Duration.Companion.minutes
import kotlinx.coroutines.launch
import kotlinx.datetime.Clock
import kotlinx.datetime.Instant
import app.location.SavedLocationData
import t4.AppLifecycleManager
import mapper.ModelMapper
import model.NearbyLocation
import app.maps.binder.ViewUtils.Companion.isPermissionGranted
import app.datastore.SharedPreferencesDataStore as PreferencesRepository
import app.download.AppSettings.getLocationUnit as readSettings
import app.storage.DataStore as SettingsDataStore

@Suppress("RemoveExplicitTypeArguments")
public class GeofenceReceiver : BroadcastReceiver() {

    @Inject
    lateinit var dataManager: DataManager

    @Inject
    lateinit var lifecycleManager: AppLifecycleManager

    @Inject
    lateinit var modelMapper: ModelMapper

    @Inject
    lateinit var notificationManager: NotificationManagerCompat

    @Inject
    lateinit var dataStore: SettingsDataStore

    @Inject
    lateinit var preferencesRepository: PreferencesRepository

    /**
     * Volatile, so the unlocked first check sees a true written by another thread.
     */
    @Volatile
    private var injected = false
    private val lock = Any()
    private val timeout = 1.minutes

    private fun injectIfNeeded(context: Context, intent: Intent?) {
        if (!injected) {
            synchronized(lock) {
                // Second check inside the lock stops two concurrent receives from injecting twice.
                if (!injected) {
                    val hiltApplication = Contexts.getApplication(context.applicationContext)
                    // Fails with IllegalArgumentException when the application does not expose a
                    // generated component, which the cast below needs.
                    require(hiltApplication is GeneratedComponentManager<*>) {
                        "Hilt BroadcastReceiver must be attached to an @HiltAndroidApp Application. " +
                            "Found: ${hiltApplication.javaClass}"
                    }
                    (hiltApplication.generatedComponent() as GeofenceReceiver_GeneratedInjector)
                        .injectGeofenceReceiver(this)
                    injected = true
                }
            }
        }
    }

    /**
     * Yields the set of request ids of the entered geofences. It yields a failure for a null
     * intent, an error event, a transition other than enter, or an empty list, and duplicate ids
     * collapse in the set.
     */
    private fun triggeringGeofenceIds(intent: Intent?): Result<Set<String>> = runCatching {
        // Extracting the geofence transition from the intent
        val geofencingEvent = intent?.let { GeofencingEvent.fromIntent(it) }
            ?: error("geofencingEvent is null")

        // Checking for potential errors during geofence transition
        require(!geofencingEvent.hasError()) {
            GeofenceStatusCodes.getStatusCodeString(geofencingEvent.errorCode)
        }

        val transitionType = geofencingEvent.geofenceTransition
        require(transitionType == Geofence.GEOFENCE_TRANSITION_ENTER) { "Wrong transition $transitionType" }

        val geofences = requireNotNull(geofencingEvent.triggeringGeofences)
        require(geofences.isNotEmpty()) { "TriggeringGeofenceList is empty" }
        geofences.map { it.requestId }.toSet()
    }

    private fun sendNotification(location: SavedLocationData): Result<Unit> {
        val id = location.id
        return runCatching {
            val nearbyLocation = modelMapper.toNearbyLocation(location, readSettings(dataStore.asReader()))
            // POST_NOTIFICATIONS is a runtime permission only from API 33, so older versions skip
            // the check.
            require(Build.VERSION.SDK_INT < 33 || isPermissionGranted("android.permission.POST_NOTIFICATIONS")) {
                "No notification permission"
            }
            val context = lifecycleManager.context
            val title = context.getString(R.string.geofence_notification_title)
            val text = nearbyLocation.name
            val channelId = lifecycleManager.appId + "_Geofence"
            val channel = NotificationChannelCompat.Builder(channelId, NotificationManagerCompat.IMPORTANCE_HIGH)
                .setName("Nearby Locations")
                .build()
            notificationManager.createNotificationChannel(channel)
            // CLEAR_TOP closes any activities above an existing MainActivity in its task instead
            // of stacking a new copy.
            val intent = Intent(context, MainActivity::class.java).apply {
                addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                setPackage(context.packageName)
            }
            // Request code 0 is used for every location, so all these notifications share one
            // PendingIntent. FLAG_IMMUTABLE exists only from API 23.
            val pendingIntent = PendingIntent.getActivity(
                context,
                0,
                intent,
                if (Build.VERSION.SDK_INT < 23) NO_FLAGS else PendingIntent.FLAG_IMMUTABLE
            )
            val notification = NotificationCompat.Builder(context, lifecycleManager.appId + "_Geofence")
                .setContentTitle(title)
                .setContentText(text)
                .setSmallIcon(R.drawable.ic_ghost_note_24px)
                .setColor(ContextCompat.getColor(context, R.color.colorPrimary))
                .setContentIntent(pendingIntent)
                .setAutoCancel(true)
                .build()
            // The location id's hash code is the notification id, so a repeat for the same
            // location replaces its earlier notice instead of adding another.
            notificationManager.notify(id.hashCode(), notification)
            // The time shouldNotify reads, so an entry within the timeout does not notify again.
            dataStore.edit { this[PreferenceKey<String>("GeofenceTime_$id")] = Clock.System.now().toString() }
            Log.d("halo_my_gps", arrayOf<Any>("sendNotification", id).joinToString(", "))
        }
    }

    // Notifies again only when the last stored notification time is older than the timeout
    private fun shouldNotify(id: String): Boolean {
        val lastNotified = dataStore.asReader()[PreferenceKey<String>("GeofenceTime_$id")]
            ?.let { Instant.parse(it) }
        // Example: with a stored time of 10:00:00 and now 10:00:45, the gap of 45 s is not above
        // the 1 minute timeout, so nothing is sent. At 10:01:01 it notifies again.
        return lastNotified == null || Clock.System.now() - lastNotified > timeout
    }

    override fun onReceive(context: Context, intent: Intent?) {
        injectIfNeeded(context, intent)
        lifecycleManager.lifecycleOwner.lifecycleScope.launch {
            // Only a successful id extraction goes on, and a failed event is dropped without a
            // log. The ids are then handled one after another in this coroutine.
            triggeringGeofenceIds(intent).onSuccess { ids ->
                ids.filter { shouldNotify(it) }.forEach { id ->
                    runCatching { (dataManager as SyncRepository).remoteSource.getLocationById(id) }
                        .onFailure { Log.w("halo_my_gps", "getLocationById failed: $id", it) }
                        .getOrNull()?.let { location ->
                            sendNotification(location).onFailure { Log.w("halo_my_gps", "sendNotification failed: $id", it) }
                        }
                }
            }
        }
    }

    public companion object {
        /**
         * Flag value passed to PendingIntent below API 23.
         */
        public const val NO_FLAGS = 0
    }
}

/**
 * Notification text. For example, title "Park" and subtitle "North gate" give "Park, North gate".
 */
private val NearbyLocation.name: String get() = "$title, $subtitle"
