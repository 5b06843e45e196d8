// STAND-IN for Google Play services' location settings check (play-services-location's
// SettingsClient, whose check runs in Play services, which these machines lack): with location on
// the check passes; with it off it fails with the resolution Play services offers, here an intent to
// the platform's location settings.
package locationsettings

import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.location.LocationManager
import android.provider.Settings
import androidx.core.location.LocationManagerCompat
import com.google.android.gms.common.api.Api
import com.google.android.gms.common.api.ResolvableApiException
import com.google.android.gms.common.api.Status
import com.google.android.gms.common.api.internal.ApiKey
import com.google.android.gms.location.LocationSettingsRequest
import com.google.android.gms.location.LocationSettingsResponse
import com.google.android.gms.location.LocationSettingsStatusCodes
import com.google.android.gms.location.SettingsClient
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks

class LocationSettingsStandIn(private val context: Context) : SettingsClient {
    override fun checkLocationSettings(request: LocationSettingsRequest): Task<LocationSettingsResponse> {
        if (LocationManagerCompat.isLocationEnabled(requireNotNull(context.getSystemService(LocationManager::class.java)))) {
            return Tasks.forResult(null)
        }
        val settings = PendingIntent.getActivity(
            context, 0, Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS), PendingIntent.FLAG_IMMUTABLE,
        )
        return Tasks.forException(ResolvableApiException(Status(LocationSettingsStatusCodes.RESOLUTION_REQUIRED, null, settings)))
    }

    override fun isGoogleLocationAccuracyEnabled(): Task<Boolean> = throw UnsupportedOperationException()

    override fun getApiKey(): ApiKey<Api.ApiOptions.NoOptions> = throw UnsupportedOperationException()
}
