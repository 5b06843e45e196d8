/*
 * Tests LocationStore, which keeps one value per tag in the location_lib shared preferences under
 * the keys tag+latitude, tag+longitude and tag+data. The store gives that value back only for
 * points within a given distance in metres of the stored point. setUp puts an app id into the
 * manifest meta-data and creates AppLifecycleManager.instance before any store is built.
 */
package app.location.geocode

import android.app.Application
import android.content.Context
import android.os.Bundle
import androidx.test.core.app.ApplicationProvider
import app.location.model.MLatLng
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import t4.AppLifecycleManager

@RunWith(RobolectricTestRunner::class)
class LocationStoreTest {

    private lateinit var application: Application

    @Before
    fun setUp() {
        application = ApplicationProvider.getApplicationContext()
        // Writes the meta-data into the package info that Robolectric holds, so code that reads
        // the application info finds the id.
        shadowOf(application.packageManager)
            .getInternalMutablePackageInfo(application.packageName)
            .applicationInfo!!.metaData = Bundle().apply {
                putString("com.quanoria.android.apps.lifecycle.manager.lib.android.APP_ID", "test-app")
            }
        AppLifecycleManager.instance = AppLifecycleManager(application)
    }

    private fun saveInPreferences(vararg entries: Pair<String, String>) {
        val editor = application.getSharedPreferences("location_lib", Context.MODE_PRIVATE).edit()
        entries.forEach { (key, value) -> editor.putString(key, value) }
        // commit writes synchronously, so a store created right after reads these values.
        editor.commit()
    }

    @Test
    fun storedValueIsGivenOnlyForPointsNearerThanTheThreshold() {
        // Values are stored as strings under the tag followed by the field name.
        saveInPreferences("homelatitude" to "48.0", "homelongitude" to "11.0", "homedata" to "47.5")
        val store = LocationStore("home")

        // About 111 m north of the stored point.
        val near = MLatLng(48.001, 11.0)
        // At about 111 m the point is inside 200 m, so the stored 47.5 comes back, but against a
        // 100 m threshold the same point is too far and gives null.
        assertEquals(47.5, store.getValueWithin(200.0, near)!!, 0.0)
        assertNull(store.getValueWithin(100.0, near))
        // Another tag reads other keys of the same file.
        assertNull(LocationStore("work").getValueWithin(200.0, near))
    }

    @Test
    fun nothingIsGivenUntilLatitudeLongitudeAndDataAreAllStored_thenTheSavedValueIsGiven() {
        // Only the position is stored here, and with no data key the store gives nothing even at
        // zero distance.
        saveInPreferences("homelatitude" to "48.0", "homelongitude" to "11.0")
        val store = LocationStore("home")
        val point = MLatLng(48.0, 11.0)
        assertNull(store.getValueWithin(1.0, point))

        // save writes both the value and the point for this tag. Afterwards the same point reads
        // 12.25 within 1 m, while a point one degree north does not.
        store.save(12.25, point)
        assertEquals(12.25, store.getValueWithin(1.0, point)!!, 0.0)
        assertNull(store.getValueWithin(1.0, MLatLng(49.0, 11.0)))
    }
}
