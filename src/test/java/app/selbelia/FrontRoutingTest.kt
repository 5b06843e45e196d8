package app.selbelia

import android.content.Context
import android.os.Looper
import androidx.appcompat.app.AppCompatActivity
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import app.datastore.SharedPreferencesDataStore
import app.dialog2.EditAction
import app.dialog2.OkAction
import app.location.LocationAddress
import app.location.LocationData
import app.location.LocationDataParams
import app.location.NewLocationData
import app.location.model.Gps
import app.location.model.MCoordinate
import app.location.model.MLatLng
import app.overlay.ImageSource
import app.time.ReadDate
import java.time.Instant
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class FrontRoutingTest {
    private val location = NewLocationData(
        MCoordinate(MLatLng(40.705704, -73.99636), ReadDate(Instant.parse("2024-05-01T10:15:30Z")), 4.0, Gps),
        null, null, LocationAddress(null, null, null, null), null,
    )
    private lateinit var fragment: Fragment
    private lateinit var routing: FrontRouting

    @Before
    fun setUp() {
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        fragment = Fragment()
        activity.supportFragmentManager.beginTransaction().add(fragment, "front").commitNow()
        val prefs = activity.getSharedPreferences("settings", Context.MODE_PRIVATE)
        val dataStore = SharedPreferencesDataStore(prefs, "settings")
        routing = FrontRouting(fragment, ImageSource(activity, dataStore), dataStore)
    }

    @Test
    fun aConfirmedNameTagsResultSavesTheShownLocationWithTheEnteredNameOnly() {
        val saved = mutableListOf<Pair<LocationData, LocationDataParams>>()
        routing.addOnResultListener { data, params -> saved += data to params }
        val args = bundleOf("routing_data" to location)

        fragment.childFragmentManager.setFragmentResult(
            "NameTagsDialog",
            bundleOf("baseDialogAction" to EditAction, "name" to "Home", "additionalArgs" to args),
        )
        fragment.childFragmentManager.setFragmentResult(
            "NameTagsDialog",
            bundleOf("baseDialogAction" to OkAction, "name" to "Home", "tags" to null, "additionalArgs" to args),
        )
        shadowOf(Looper.getMainLooper()).idle()

        assertEquals(1, saved.size)
        assertEquals(location, saved[0].first)
        assertEquals("Home", saved[0].second.name)
        assertNull(saved[0].second.tags)
    }
}
