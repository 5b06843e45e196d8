package app.geocoder

import android.location.Address
import android.location.Geocoder
import android.os.Build
import app.location3.GeocodeResultListener
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext

/**
 * Addresses matching [locationName], at most one. API 33 and later use the listener variant;
 * older versions block, so that call runs on the IO dispatcher.
 */
@Suppress("UNCHECKED_CAST")
suspend fun Geocoder.awaitFromLocationName(locationName: String): List<Address> =
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
        suspendCancellableCoroutine<Any?> { continuation ->
            getFromLocationName(locationName, 1, GeocodeResultListener(continuation, 0))
        } as List<Address>
    } else withContext(Dispatchers.IO) {
        @Suppress("DEPRECATION")
        getFromLocationName(locationName, 1).orEmpty()
    }
