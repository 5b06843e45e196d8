/*
 * Looks up place data for coordinates or text. Forward and reverse geocoding go through the
 * platform Geocoder, while elevation and geoid height come from two web services over HTTP. Every
 * public method returns a Result instead of throwing, and the geocoding ones wrap any cause in an
 * Error that names the input. Both web lookups share fetchText, which reads the whole body as
 * UTF-8 on the IO dispatcher.
 */
package app.location.geocode

import android.location.Address
import android.location.Geocoder
import android.os.Build
import android.util.Log
import app.geocoder.awaitFromLocationName
import t4.AppLifecycleManager
import app.location.model.MLatLng
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext
import kotlinx.coroutines.withTimeout
import org.json.JSONObject
import java.io.InputStreamReader
import java.net.HttpURLConnection
import java.net.URL
import kotlin.coroutines.resume

internal object LocationApi {

    private const val TAG = "halo_location_lib"

    /**
     * Connecting and reading each wait at most 5 seconds. Any exception, including a timeout,
     * becomes a failed Result, and disconnect runs whether or not reading succeeded.
     */
    private suspend fun fetchText(url: String): Result<String> = withContext(Dispatchers.IO) {
        var con: HttpURLConnection? = null
        val result = runCatching {
            val connection = URL(url).openConnection() as HttpURLConnection
            connection.readTimeout = 5_000
            connection.connectTimeout = 5_000
            connection.connect()
            // only a connected connection is disconnected afterwards
            con = connection
            InputStreamReader(connection.inputStream, Charsets.UTF_8).use { it.readText() }
        }
        con?.disconnect()
        result
    }

    suspend fun reverseGeocode(latLng: MLatLng, timeoutMillis: Long): Result<Address> {
        return runCatching {
            require(Geocoder.isPresent()) { "Geocoder is not present" }
            // The timeout covers building the Geocoder and the lookup itself. When it expires, its
            // exception is caught and wrapped like any other failure.
            withTimeout(timeoutMillis) {
                val geocoder = Geocoder(requireNotNull(AppLifecycleManager.instance).context)
                // From API 33 the callback form is bridged into the coroutine. Older versions call
                // the blocking form on the IO dispatcher, where a null list fails at !!.
                val addressList = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    suspendCancellableCoroutine { continuation ->
                        geocoder.getFromLocation(latLng.latitude, latLng.longitude, 1) { addresses ->
                            continuation.resume(addresses)
                        }
                    }
                } else withContext(Dispatchers.IO) {
                    @Suppress("DEPRECATION")
                    geocoder.getFromLocation(latLng.latitude, latLng.longitude, 1)!!
                }
                // Only one result is requested, so first() is the only address asked for. An empty
                // list raises IllegalArgumentException and so becomes a failure.
                require(addressList.isNotEmpty()) { "Address list is empty for latLng '$latLng'" }
                addressList.first()
            }
        }.recoverCatching { throw Error("Failed to get address from '$latLng'", it) }
    }

    suspend fun geocodeAddress(address: String): Result<Address> {
        // Unlike reverseGeocode, this lookup has no timeout of its own.
        return runCatching {
            require(Geocoder.isPresent()) { "Geocoder is not present" }
            val addressList = Geocoder(requireNotNull(AppLifecycleManager.instance).context)
                .awaitFromLocationName(address)
            require(addressList.isNotEmpty()) { "Address list is empty for address '$address'" }
            addressList.first()
        }.recoverCatching { throw Error("Failed to get address from '$address'", it) }
    }

    suspend fun fetchElevation(latLng: MLatLng): Result<Double> {
        return runCatching {
            val url = "https://elevation.example/api/v1/lookup?locations=${latLng.latitude},${latLng.longitude}"
            Log.d(TAG, arrayOf("Fetching altitude from api $url").joinToString(", "))
            val response = fetchText(url).getOrThrow()
            // Expects a results array whose first object holds an elevation number. A missing key
            // or an empty array throws JSONException, which runCatching turns into a failure.
            JSONObject(response).run {
                getJSONArray("results")
                    .getJSONObject(0)
                    .getDouble("elevation")
            }
        }
    }

    suspend fun fetchHeightAboveEllipsoid(latLng: MLatLng): Result<Double> {
        return runCatching {
            val url = "https://geographiclib.sourceforge.io/cgi-bin/GeoidEval?input=${latLng.latitude}+${latLng.longitude}&option=Submit"
            Log.d(TAG, arrayOf("Fetching heightAboveWS84Ellipsoid from api $url").joinToString(", "))
            val text = fetchText(url).getOrThrow()
            val subStringToRemove = "<font color=\"blue\">"
            // the value is read from the 5 characters following the marker
            val range = text.indexOf(subStringToRemove).let {
                it + subStringToRemove.length until it + subStringToRemove.length + 5
            }
            // Spaces in the slice are read as decimal points, so "12 34" parses as 12.34. A slice
            // that is too short or not numeric throws and yields a failure.
            text.substring(range).replace(" ", ".").toDouble()
        }
    }

}
