package location

import android.Manifest
import android.app.Application
import android.content.Context
import android.location.Location
import android.location.LocationManager
import androidx.preference.PreferenceManager
import androidx.test.core.app.ApplicationProvider
import app.datastore.SharedPreferencesDataStore
import com.melralor.gps.location.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import prefs.LocalPrefs

@RunWith(RobolectricTestRunner::class)
class LocationReaderTest {
    private val app = ApplicationProvider.getApplicationContext<Application>()
    private val prefs = PreferenceManager.getDefaultSharedPreferences(app)
    private val reader = LocationReader(app, LocalPrefs(app), SharedPreferencesDataStore(prefs, "test"))
    private val locationManager = app.getSystemService(Context.LOCATION_SERVICE) as LocationManager

    private fun give(provider: String, latitude: Double) {
        shadowOf(locationManager).simulateLocation(Location(provider).apply {
            this.latitude = latitude
            longitude = 2.0
            time = System.currentTimeMillis()
        })
        ShadowLooper.idleMainLooper()
    }

    @Test
    fun readsOnlyWithPermission() {
        reader.refresh()
        give(LocationManager.GPS_PROVIDER, 1.0)
        assertEquals(LocationReader.State.NoPermission, reader.state.value)
        assertNull(reader.location.value)

        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
        reader.refresh()
        give(LocationManager.GPS_PROVIDER, 1.0)
        assertEquals(LocationReader.State.Running, reader.state.value)
        assertEquals(1.0, reader.location.value!!.latitude, 0.0)
    }

    @Test
    fun readsTheProviderTheSettingsChoose() {
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
        // "1" is the network provider in the location-precision setting.
        prefs.edit().putString(app.getString(R.string.prefLocationPrecisionKey), "1").commit()
        reader.refresh()

        give(LocationManager.GPS_PROVIDER, 1.0)
        assertNull(reader.location.value)
        give(LocationManager.NETWORK_PROVIDER, 3.0)
        assertEquals(3.0, reader.location.value!!.latitude, 0.0)
    }
}
