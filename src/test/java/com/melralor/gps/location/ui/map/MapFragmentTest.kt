/*
 * Exercises the map tab of the launched app: markers for saved rows and for the reader's fix,
 * marker taps and long clicks, coordinate and address search, saving and exporting the shown
 * point, and zoom and map type. Tests seed the locations table with saveRows. start then grants
 * location, launches from the launcher intent and gives a fix, and openMapTab runs an optional
 * setup step before tapping the tab. The map's markers, camera, type and my-location point are
 * read from CreatorImpl.lastMap. closeApp tears the activity down and clears the billing purchases
 * and androidx.startup's singleton.
 */
package com.melralor.gps.location.ui.map

import android.Manifest
import android.app.Application
import android.content.Context
import android.location.Location
import android.location.LocationManager
import android.view.View
import androidx.preference.Preference
import androidx.preference.PreferenceFragmentCompat
import androidx.recyclerview.widget.RecyclerView
import launcher.setupManifestProviders
import locationdata.LocationDataFragment
import com.google.android.material.slider.Slider
import android.content.DialogInterface
import android.location.Address
import android.location.Geocoder
import android.widget.AutoCompleteTextView
import android.widget.EditText
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import com.google.android.gms.maps.model.LatLng
import java.util.Locale
import android.view.MenuItem
import android.content.Intent
import android.net.Uri
import com.android.billingclient.api.BillingClient
import android.widget.ListView
import android.view.ViewGroup
import android.widget.TextView
import androidx.navigation.fragment.NavHostFragment
import androidx.room.Room
import app.datastore.SharedPreferencesDataStore
import app.download.AppSettings
import app.imagecache.CacheQueries
import app.location.MapType
import app.location.DLocationData
import com.google.android.gms.maps.internal.CreatorImpl
import com.google.android.gms.maps.internal.RendererMap
import com.google.android.gms.maps.GoogleMap
import app.util2.AppUtils
import app.location.PhotoPath
import mapper.asSaveLocation
import com.google.android.gms.maps.model.LatLngBounds
import com.melralor.gps.location.model.database.LocationDatabase
import kotlinx.coroutines.runBlocking
import androidx.startup.AppInitializer
import androidx.test.core.app.ApplicationProvider
import com.melralor.gps.location.R
import com.melralor.gps.location.ui.MainActivity
import java.util.concurrent.TimeUnit
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowLooper

/** The started app's map tab. */
@RunWith(RobolectricTestRunner::class)
class MapFragmentTest {
    private val app = ApplicationProvider.getApplicationContext<Application>()
    /**
     * Set by start; teardown is skipped while it is null.
     */
    private var controller: ActivityController<MainActivity>? = null

    @After
    fun closeApp() {
        controller?.pause()?.stop()?.destroy()
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS)
        // Clears the purchases held on BillingClient.owned so one test's purchase does not reach
        // the next.
        BillingClient.owned.clear()
        // Resets androidx.startup's singleton so setupManifestProviders starts the initializers
        // again next time.
        AppInitializer::class.java.getDeclaredField("sInstance").apply { isAccessible = true }.set(null, null)
    }

    /**
     * Builds a saved row in which only the id, name, optional photo and position vary. The two
     * timestamps and the "gps" value are fixed, and the remaining fields are null.
     */
    private fun row(id: String, name: String, lat: Double, lon: Double, photo: String? = null) = DLocationData(
        id, name, photo, null, null, null, false, lat, lon, 1700000000000L, 1700000000500L,
        null, null, null, null, null, null, null, null, "gps", null, null, null, null,
    )

    private fun saveRows(vararg rows: DLocationData) {
        // The app keeps its database on LocationDatabase once built.
        val db = LocationDatabase.instance
            ?: Room.databaseBuilder(app, LocationDatabase::class.java, "gps_location_history").build().also { LocationDatabase.instance = it }
        // Clearing first makes the given rows the whole table. Called with no rows, it just
        // empties the table, so later single() calls see only what the test saved.
        runBlocking { CacheQueries(db).clearLocations(); CacheQueries(db).insertLocations(rows.toList()) }
    }

    /** Starts the app at the Statue of Liberty, runs [before] on it, then taps the map tab. */
    private fun openMapTab(before: (MainActivity) -> Unit = {}): MapFragment = start().let { activity ->
        before(activity)
        activity.findViewById<View>(R.id.nav_coordinate)!!.performClick()
        idle()
        // After idling, the navigation host's primary fragment is the map; the cast fails if
        // another screen is on top.
        activity.host().childFragmentManager.primaryNavigationFragment as MapFragment
    }

    private fun start(): MainActivity {
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
        setupManifestProviders(app)
        val launched = Robolectric.buildActivity(MainActivity::class.java,
            app.packageManager.getLaunchIntentForPackage(app.packageName)).setup()
        controller = launched
        val activity = launched.get()
        val location = Location(LocationManager.GPS_PROVIDER).apply {
            latitude = 40.689247
            longitude = -74.044502
            accuracy = 4f
            time = System.currentTimeMillis()
        }
        // The fix is given right after launch, so in every test the reader is at 40.689247,
        // -74.044502.
        shadowOf(app.getSystemService(Context.LOCATION_SERVICE) as LocationManager).simulateLocation(location)
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS)
        return activity
    }

    @Test
    fun theMapTabOpensTheMapWithTheSavedLocationsAsMarkers() {
        // Two saved rows, so the map should hold one marker for each plus one for the reader's
        // fix.
        saveRows(row("a", "Home", 52.1, 21.0), row("b", "Work", 52.2, 21.1))
        val fragment = openMapTab()
        assertTrue(fragment.mapManager.hasGoogleMap())
        val map = requireNotNull(CreatorImpl.lastMap)
        // The saved rows, and the reader's location as the shown (new) one.
        assertEquals(setOf("Home", "Work", "New location"), map.markers.map { it.options.title }.toSet())
        val current = map.markers.single { it.options.title == "New location" }.options.position
        assertEquals(40.689247, current.latitude, 1e-6)
        assertEquals(-74.044502, current.longitude, 1e-6)
    }

    @Test
    fun aTappedMarkerShowsItsNameInItsInfoWindowAndItsCoordinatesInTheSettingsFormat() {
        // packageName + "_preferences" is the file that the default SharedPreferences use, so this
        // is the setting the app reads. It is committed before the app starts.
        app.getSharedPreferences(app.packageName + "_preferences", Context.MODE_PRIVATE).edit()
            .putString(app.getString(R.string.prefKeyCoordinateFormat), "1").commit()
        saveRows(row("a", "Home", 52.1, 21.0), row("b", "Work", 52.2, 21.1))
        val fragment = openMapTab()
        val map = requireNotNull(CreatorImpl.lastMap)
        val home = map.markers.single { it.options.title == "Home" }
        map.clickMarker(home)
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS)
        // The info window's first child holds the marker's title.
        val window = map.infoWindow(map.markers.last { it.options.title == "Home" }) as ViewGroup
        assertEquals("Home", (window.getChildAt(0) as TextView).text.toString())
        // 1 is degrees, minutes and seconds (AppSettings.getLocationUnit).
        assertEquals("Home", fragment.binding.titleText.text.toString())
        // Worked through: 52.1° is 52° plus 0.1 × 60 = 6 minutes exactly, hence 6'0.00". 21.0°
        // gives 21°0'0.00".
        assertEquals("N 52°6'0.00\"", fragment.binding.primaryText.text.toString())
        assertEquals("E 21°0'0.00\"", fragment.binding.statusText.text.toString())
    }

    @Test
    fun aLongClickedPointIsTheShownLocationAndIsSavedThroughTheNameTagsDialog() {
        // An empty table, so the point saved later is the only row.
        saveRows()
        val fragment = openMapTab()
        val map = requireNotNull(CreatorImpl.lastMap)
        // The camera target before the long click. The long click on the map view's first child
        // lands on that point.
        val point = map.camera.target
        fragment.requireView().findViewById<ViewGroup>(R.id.map_view)!!.getChildAt(0).performLongClick()
        // The point's address is read off the main thread before it is shown.
        repeat(20) { Thread.sleep(50); ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS) }
        // The long-clicked point becomes the shown New location marker and the camera's target.
        assertEquals(point, map.markers.single { it.options.title == "New location" }.options.position)
        assertEquals(point, map.camera.target)
        fragment.saveShownPoint("Peak")
        // Only this row comes back, since saveRows() emptied the table first.
        val saved = runBlocking { CacheQueries(LocationDatabase.instance!!).selectAllLocations() }.single()
        assertEquals(Triple("Peak", point.latitude, point.longitude), Triple(saved.name, saved.latitude, saved.longitude))
    }

    @Test
    fun theZoomButtonsFitAllMarkersAndCentreOnTheCurrentLocation() {
        saveRows(row("a", "Home", 52.1, 21.0), row("b", "Work", 52.2, 21.1))
        val fragment = openMapTab()
        val map = requireNotNull(CreatorImpl.lastMap)
        fragment.tap(R.id.menu_zoom_all)
        // The expected centre is that of the bounds around every marker, including New location.
        val all = LatLngBounds.builder().apply { map.markers.forEach { include(it.options.position) } }.build()
        assertEquals(all.center, map.camera.target)
        fragment.tap(R.id.menu_location_center)
        // Centring on the location moves the camera to the reader's fix; only the latitude is
        // compared.
        assertEquals(40.689247, map.camera.target.latitude, 1e-6)
    }

    private fun MainActivity.host() = supportFragmentManager.findFragmentById(R.id.nav_host_fragment) as NavHostFragment

    private fun idle() = repeat(20) { ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS); Thread.sleep(20) }

    private fun MapFragment.tap(id: Int) {
        requireView().findViewById<View>(id)!!.performClick()
        idle()
    }

    private fun MapFragment.dialog(tag: String): AlertDialog =
        (parentFragmentManager.fragments + childFragmentManager.fragments).single { it.tag == tag }.let { (it as DialogFragment).dialog as AlertDialog }

    @Test
    fun theCoordinateDialogRefusesAnInvalidEntryAndAValidPointIsSavedThroughTheNameTagsDialog() {
        // Emptied so the one saved row is Paris.
        saveRows()
        val fragment = openMapTab()
        fragment.tap(R.id.action_search_lat_lng)
        // Pressing OK with nothing entered is refused with an InfoMessage whose message argument
        // is the coordinate failure text.
        fragment.dialog("LatLngDialog").getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        idle()
        val refusal = fragment.parentFragmentManager.findFragmentByTag("InfoMessage")!!
        assertEquals(app.getString(R.string.failed_to_get_coordinate), refusal.requireArguments().getString("message"))
        fragment.tap(R.id.action_search_lat_lng)
        fragment.dialog("LatLngDialog").run {
            // The entries 48.5 and 2.25 become the latitude and longitude of the marker checked
            // below.
            findViewById<EditText>(R.id.decimalDegreesMSDegrees2)!!.setText("48.5")
            findViewById<EditText>(R.id.decimalDegreesMSMinutes2)!!.setText("2.25")
            getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        }
        idle()
        assertTrue(LatLng(48.5, 2.25) in requireNotNull(CreatorImpl.lastMap).markers.map { it.options.position })
        fragment.saveShownPoint("Paris")
        val saved = runBlocking { CacheQueries(LocationDatabase.instance!!).selectAllLocations() }.single()
        assertEquals("Paris" to 48.5, saved.name to saved.latitude)
    }

    @Test
    fun theCoordinateDialogReadsItsEntryInTheFormatPicked() {
        val fragment = openMapTab()
        fragment.tap(R.id.action_search_lat_lng)
        fragment.dialog("LatLngDialog").run {
            // Picks the second entry of the format list by calling its item listener with position
            // 1; the call passes a null parent and view.
            findViewById<AutoCompleteTextView>(R.id.latitudeInput2)!!.onItemClickListener.onItemClick(null, null, 1, 1L)
            findViewById<EditText>(R.id.decimalDegrees2)!!.setText("48.5")
            findViewById<EditText>(R.id.decimalMinutes2)!!.setText("2.25")
            getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        }
        idle()
        // In the format picked, the same two numbers give the same point as in the test above.
        assertTrue(LatLng(48.5, 2.25) in requireNotNull(CreatorImpl.lastMap).markers.map { it.options.position })
    }

    @Test
    fun theMyLocationLayerFollowsTheReadersFixes() {
        openMapTab()
        val map = requireNotNull(CreatorImpl.lastMap)
        assertEquals(40.689247, map.myLocation!!.latitude, 1e-6)
        ShadowLooper.idleMainLooper(1, TimeUnit.MINUTES)
        shadowOf(app.getSystemService(Context.LOCATION_SERVICE) as LocationManager).simulateLocation(Location(LocationManager.GPS_PROVIDER).apply {
            latitude = 48.8584; longitude = 2.2945; accuracy = 4f; time = System.currentTimeMillis()
            elapsedRealtimeNanos = android.os.SystemClock.elapsedRealtimeNanos()
        })
        // The reader completes a fix (address, altitude) off the main thread.
        repeat(30) { if (map.myLocation!!.latitude != 48.8584) idle() }
        assertEquals(48.8584, map.myLocation!!.latitude, 1e-6)
    }

    /** Saves the shown point from its menu through the name/tags dialog as [name]. */
    private fun MapFragment.saveShownPoint(name: String) {
        tap(R.id.action_photo)
        // The point's menu is appcompat's popup: its items are the list of the latest popup window.
        val items = shadowOf(app).latestPopupWindow.contentView.let { (it as? ListView) ?: (it as ViewGroup).getChildAt(0) as ListView }
        // The save item is found by its id, not its position.
        items.performItemClick(null, (0 until items.adapter.count).first { (items.adapter.getItem(it) as MenuItem).itemId == R.id.map_save_location }, 0)
        idle()
        dialog("NameTagsDialog").run {
            findViewById<EditText>(R.id.name)!!.setText(name)
            getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        }
        idle()
    }

    /** The platform geocoder given [found] for every name (Robolectric's keeps results per instance). */
    @Implements(Geocoder::class)
    class GivenGeocoder {
        companion object {
            /**
             * A companion field, so every Geocoder instance the app creates answers with the same
             * list.
             */
            var found: List<Address> = emptyList()

            @JvmStatic @Implementation
            fun isPresent() = true
        }

        @Implementation
        fun getFromLocationName(name: String, max: Int, listener: Geocoder.GeocodeListener) = listener.onGeocode(found)
    }

    @Test
    @Config(shadows = [GivenGeocoder::class])
    fun theAddressSearchMovesTheMapToTheGeocodersAddress() {
        // One address, London at 51.5, -0.12, returned for any query.
        GivenGeocoder.found = listOf(Address(Locale.US).apply { latitude = 51.5; longitude = -0.12; setAddressLine(0, "London") })
        val fragment = openMapTab()
        fragment.tap(R.id.action_search)
        fragment.dialog("AddressDialog").run {
            findViewById<EditText>(R.id.editText)!!.setText("London")
            getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        }
        idle()
        val map = requireNotNull(CreatorImpl.lastMap)
        assertTrue(LatLng(51.5, -0.12) in map.markers.map { it.options.position })
        // The address becomes a marker, and the camera centres on it.
        assertEquals(LatLng(51.5, -0.12), map.camera.target)
    }

    @Test
    fun aSavedRowsOpenOnMapCentresTheMapOnIt() {
        saveRows(row("b", "Work", 52.2, 21.1))
        start().let { activity ->
            activity.findViewById<View>(R.id.nav_bookmarks)!!.performClick()
            idle()
            // The saved tab's pages sit in the child manager of the screen on top of the
            // navigation host; the resumed page is the one showing.
            val page = activity.host().childFragmentManager.primaryNavigationFragment!!.childFragmentManager.fragments
                .filterIsInstance<LocationDataFragment>().first { it.isResumed }
            (page.requireView() as RecyclerView).run { measure(0, 0); layout(0, 0, 1000, 2000); getChildAt(0) }
                .findViewById<View>(R.id.saved_menu_button)!!.performClick()
            idle()
            val items = shadowOf(app).latestPopupWindow.contentView.let { (it as? ListView) ?: (it as ViewGroup).getChildAt(0) as ListView }
            items.performItemClick(null, (0 until items.adapter.count).first { (items.adapter.getItem(it) as MenuItem).itemId == R.id.saved_open_in_map }, 0)
            idle()
        }
        // Open in map centres the camera on the row's position, 52.2, 21.1.
        assertEquals(LatLng(52.2, 21.1), requireNotNull(CreatorImpl.lastMap).camera.target)
    }

    @Test
    fun theZoomChosenInTheSettingsZoomDialogIsTheMapsZoom() {
        saveRows()
        // The zoom is chosen in the settings before the map tab opens, so the map reads it when it
        // starts.
        openMapTab { activity ->
            activity.findViewById<View>(R.id.nav_settings)!!.performClick()
            idle()
            val settings = activity.host().childFragmentManager.primaryNavigationFragment as PreferenceFragmentCompat
            settings.findPreference<Preference>(app.getString(R.string.settings_key_default_zoom))!!.performClick()
            idle()
            ((settings.childFragmentManager.findFragmentByTag("MapZoomDialog") as DialogFragment).dialog as AlertDialog).run {
                findViewById<Slider>(R.id.slider)!!.value = 17.5f
                getButton(DialogInterface.BUTTON_POSITIVE).performClick()
            }
            idle()
        }
        // The slider's 17.5 becomes the camera zoom exactly, with a delta of 0.
        assertEquals(17.5f, requireNotNull(CreatorImpl.lastMap).camera.zoom, 0f)
    }

    @Test
    fun aSavedRowsMarkerIsTitledByItsNameOrADashAndTaggedWithItsPhoto() {
        // Builds a GoogleMap directly over a RendererMap's delegate, with no app running, so
        // addLocationMarker can be called on its own.
        val map = GoogleMap(RendererMap().delegate)
        val named = AppUtils.addLocationMarker(map, row("a", "Home", 52.1, 21.0, "home.jpg").asSaveLocation(), false)
        val blank = AppUtils.addLocationMarker(map, row("b", " ", 52.2, 21.1).asSaveLocation(), true)
        assertEquals("Home" to PhotoPath("home.jpg", null), named.title to named.tag)
        // A name made only of a space is titled "-"; for the row without a photo, the tag is not
        // checked.
        assertEquals("-" to LatLng(52.2, 21.1), blank.title to blank.position)
    }

    @Test
    fun theMapShowsTheLocationAtTheZoomKeptInTheSettings() {
        saveRows()
        app.getSharedPreferences(app.packageName + "_preferences", Context.MODE_PRIVATE).edit()
            .putFloat(app.getString(R.string.mapDefaultZoomKey), 17.5f).commit()
        openMapTab()
        assertEquals(17.5f, requireNotNull(CreatorImpl.lastMap).camera.zoom, 0f)
    }

    @Test
    fun theMapTypeButtonTurnsTheMapToSatelliteAndKeepsItInTheSettings() {
        val fragment = openMapTab()
        fragment.requireView().findViewById<View>(R.id.action_map_type)!!.performClick()
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS)
        // 2 is GoogleMap.MAP_TYPE_SATELLITE.
        assertEquals(2, requireNotNull(CreatorImpl.lastMap).mapType)
        // The choice is read back through the map manager's data store, so the stored setting
        // holds Satellite as well as the map.
        val settings = (fragment.mapManager.dataStore as SharedPreferencesDataStore).asReader()
        assertEquals(MapType.Satellite, AppSettings.getMapType(settings))
    }

    @Test
    fun settingsChangedWhileTheMapIsOpenReachTheMapAndItsPanel() {
        saveRows()
        val fragment = openMapTab()
        app.getSharedPreferences(app.packageName + "_preferences", Context.MODE_PRIVATE).edit()
            .putString(app.getString(R.string.prefKeyCoordinateFormat), "1")
            .putString(app.getString(R.string.prefKeyMapType), "SATELLITE").commit()
        // The changes are committed while the tab is open; idling lets the app apply them.
        idle()
        assertEquals(2, requireNotNull(CreatorImpl.lastMap).mapType)
        assertEquals(MapType.Satellite, fragment.mapManager.iconType)
        // 40.689247 in DMS starts N 40°41', since 0.689247 × 60 = 41.35 minutes; only that prefix
        // is checked.
        assertTrue(fragment.binding.primaryText.text.startsWith("N 40°41'"))
    }

    @Test
    fun aSavedLocationExportedFromTheMapInGpxIsSharedWithTheLocationInTheFile() {
        // A premium purchase is set before the app starts; closeApp clears it.
        BillingClient.setPurchase("premium")
        saveRows(row("b", "Work", 52.2, 21.1))
        val fragment = openMapTab()
        val map = requireNotNull(CreatorImpl.lastMap)
        // The Work marker is selected, so the export item in the menu acts on that saved row.
        map.clickMarker(map.markers.single { it.options.title == "Work" })
        idle()
        fragment.tap(R.id.action_photo)
        val items = shadowOf(app).latestPopupWindow.contentView.let { (it as? ListView) ?: (it as ViewGroup).getChildAt(0) as ListView }
        items.performItemClick(null, (0 until items.adapter.count).first { (items.adapter.getItem(it) as MenuItem).itemId == R.id.map_export_location }, 0)
        idle()
        (fragment.parentFragmentManager.fragments + fragment.childFragmentManager.fragments).single { it.tag == "ExportTypePickerDialog" }
            .let { ((it as DialogFragment).dialog as AlertDialog).listView.performItemClick(null, 0, 0) }
        // Polls up to 50 idles for a started activity. The share intent is carried in its
        // EXTRA_INTENT extra, as a chooser carries it.
        var send: Intent? = null
        repeat(50) { if (send == null) { idle(); send = shadowOf(app).nextStartedActivity?.getParcelableExtra(Intent.EXTRA_INTENT) } }
        val gpx = send!!.getParcelableExtra<Uri>(Intent.EXTRA_STREAM)!!
        // The stream is a content URI of the app's own provider, read back below through the
        // content resolver.
        assertEquals("com.melralor.gps.location.provider", gpx.authority)
        val text = app.contentResolver.openInputStream(gpx)!!.use { it.readBytes().decodeToString() }
        // The file must hold the row's name and both coordinates; on failure the file's text is
        // the assertion message.
        assertTrue(text, "Work" in text && "52.2" in text && "21.1" in text)
    }
}
