package app.location2

import android.annotation.SuppressLint
import android.content.Context
import android.location.LocationManager
import android.os.Build
import android.os.Handler
import android.os.Looper
import androidx.core.content.ContextCompat
import androidx.core.location.LocationManagerCompat
import app.location.model.MSatelliteInfo
import app.location3.GnssCallbackAdapter
import app.location3.NmeaListenerAdapter
import app.location3.NmeaMessageListenerAdapter

/**
 * Registers [listener] for the raw NMEA sentences of the GPS engine and returns the registered
 * platform listener: an OnNmeaMessageListener from API N, the deprecated GpsStatus listener before.
 */
@SuppressLint("MissingPermission")
internal fun Context.listen(listener: (timestamp: Long, nmea: String) -> Unit): Any {
    val manager = checkNotNull(ContextCompat.getSystemService(this, LocationManager::class.java))
    return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
        NmeaMessageListenerAdapter(listener).also { manager.addNmeaListener(it, Handler(Looper.getMainLooper())) }
    } else {
        @Suppress("DEPRECATION")
        NmeaListenerAdapter(listener).also { manager.addNmeaListener(it) }
    }
}

/**
 * Registers [listener] for the satellite counts of the GNSS status and returns the registered
 * callback, to be given to LocationManagerCompat.unregisterGnssStatusCallback.
 */
@SuppressLint("MissingPermission")
internal fun Context.listen(listener: (MSatelliteInfo?) -> Unit): GnssCallbackAdapter {
    val manager = checkNotNull(ContextCompat.getSystemService(this, LocationManager::class.java))
    return GnssCallbackAdapter(listener).also {
        LocationManagerCompat.registerGnssStatusCallback(manager, ContextCompat.getMainExecutor(this), it)
    }
}
