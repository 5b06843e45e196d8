/*
 * Drives the launched MainActivity under Robolectric through its settings tab. The tests check
 * that each preference shows and stores what is picked, and that the change reaches the rest of
 * the app: the home screen's text, the running location reader, the billing screen, started
 * intents and the tile cache on disk. Every test calls start() first, which grants fine location,
 * launches from the package's launch intent and feeds one GPS fix. Navigation then goes through
 * tap(), click() and the dialog helpers, each of which idles the main looper so posted work has
 * run before the next assertion. closeApp() tears the activity down and clears AppInitializer's
 * singleton, so the next test launches into a fresh initializer.
 */
package com.melralor.gps.location.ui.settings

import android.Manifest
import android.app.Application
import android.bluetooth.BluetoothManager
import android.content.DialogInterface
import android.content.Intent
import android.content.pm.PackageManager
import android.widget.EditText
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import com.google.android.material.slider.Slider
import java.io.File
import android.content.Context
import android.location.Location
import android.location.LocationManager
import android.view.View
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.preference.ListPreference
import androidx.preference.Preference
import androidx.preference.PreferenceManager
import androidx.startup.AppInitializer
import androidx.test.core.app.ApplicationProvider
import app.sync.GpsState
import app.sync.NetworkState
import com.melralor.gps.location.R
import com.melralor.gps.location.ui.MainActivity
import java.util.concurrent.TimeUnit
import launcher.setupManifestProviders
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog
import app.dispatch2.WearConnectivityManager
import com.quanoria.android.apps.billing.lib.android.ui.billing.BillingFragment
import org.robolectric.shadows.ShadowLooper

/** The started app's settings tab: its preference screen, and a changed setting reaching the home screen. */
@RunWith(RobolectricTestRunner::class)
class SettingsFragmentTest {
    /**
     * The Robolectric application, used by every helper for permissions, system services, files
     * and preferences.
     */
    private val app = ApplicationProvider.getApplicationContext<Application>()
    /**
     * Set by start() so closeApp() can end the activity; it stays null if start() was never
     * reached, and the safe calls then skip the teardown.
     */
    private var controller: ActivityController<MainActivity>? = null

    @After
    fun closeApp() {
        // Runs pause, stop and destroy in the framework's lifecycle order, so the activity ends
        // through all of its callbacks.
        controller?.pause()?.stop()?.destroy()
        // Advances the main looper's clock by one second, so tasks posted during teardown run
        // before the next test.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS)
        // Reflectively sets AppInitializer's static sInstance to null; otherwise the next test,
        // which gets a new Application, would reuse this one's initializer and the components it
        // already initialized.
        AppInitializer::class.java.getDeclaredField("sInstance").apply { isAccessible = true }.set(null, null)
    }

    private fun start(): MainActivity {
        // Granted before launch, so the launch path already sees fine location as granted.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
        setupManifestProviders(app)
        // Built from the package's launch intent, as a launcher would start it, and setup()
        // carries the activity through create, start, resume and visible.
        val launched = Robolectric.buildActivity(MainActivity::class.java,
            app.packageManager.getLaunchIntentForPackage(app.packageName)).setup()
        controller = launched
        // Pushes one GPS fix into the shadow LocationManager after launch, so listeners registered
        // during setup receive it; the home-screen test reads this fix back.
        shadowOf(app.getSystemService(Context.LOCATION_SERVICE) as LocationManager).simulateLocation(
            Location(LocationManager.GPS_PROVIDER).apply {
                latitude = 40.689247
                longitude = -74.044502
                // A 4 m accuracy shows as ±4.0 m, and after the switch to feet as ±13.1 ft (4 /
                // 0.3048 = 13.12).
                accuracy = 4f
                time = System.currentTimeMillis()
            })
        // Lets the fix reach the screen before any test looks at it.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS)
        return launched.get()
    }

    /**
     * Clicks a view by id, here the bottom navigation items, then idles so the fragment switch has
     * finished; !! fails the test at once if the id is not on screen.
     */
    private fun MainActivity.tap(id: Int) {
        findViewById<View>(id)!!.performClick()
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS)
    }

    /**
     * Flattens the fragment tree depth first, with each fragment followed by its children, because
     * the settings screen and its dialogs sit in child fragment managers rather than directly
     * under the activity.
     */
    private fun screens(manager: FragmentManager): List<Fragment> =
        manager.fragments.flatMap { listOf(it) + screens(it.childFragmentManager) }

    /**
     * Finds a preference by its key string resource and clicks it as a user would, so its own
     * click handler runs, for example opening a dialog or starting an intent.
     */
    private fun MainActivity.click(key: Int) {
        settings().findPreference<Preference>(getString(key))!!.performClick()
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS)
    }

    /**
     * Dialogs opened by a preference are added to the settings fragment's child manager under a
     * tag; the cast fails if no fragment holds that tag or if its dialog is not an AlertDialog.
     */
    private fun MainActivity.dialog(tag: String) =
        (settings().childFragmentManager.findFragmentByTag(tag) as DialogFragment).dialog as AlertDialog

    /**
     * Presses the positive button through its view, so the dialog's own listener runs, then idles
     * until the save has landed.
     */
    private fun AlertDialog.ok() {
        getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS)
    }

    /**
     * The summary is the text the settings row displays, so asserting on it checks both the stored
     * value and the UI refresh.
     */
    private fun MainActivity.summary(key: Int) =
        settings().findPreference<Preference>(getString(key))!!.summary.toString()

    /**
     * single() fails the test when the tree holds no SettingsFragment or more than one, as happens
     * before the settings tab is tapped.
     */
    private fun MainActivity.settings() = screens(supportFragmentManager).filterIsInstance<SettingsFragment>().single()

    @Test
    fun theSettingsTabShowsTheSettings() {
        val activity = start()
        activity.tap(R.id.nav_settings)
        val settings = activity.settings()
        // Checking resumed rather than just added proves the tab switch finished.
        assertTrue(settings.isResumed)
        val version = settings.findPreference<Preference>(activity.getString(R.string.settings_key_version))!!
        assertEquals("1.0 (1)", version.summary.toString())
    }

    @Test
    fun aChangedCoordinateFormatAndUnitShowOnTheHomeScreen() {
        val activity = start()
        // Before any change, the screen shows decimal degrees and metres, straight from the
        // simulated fix.
        assertEquals("40.689247", activity.findViewById<TextView>(R.id.front_latitude_text)!!.text.toString())
        assertEquals("±4.0 m", activity.findViewById<TextView>(R.id.front_accuracy_text)!!.text.toString())
        activity.tap(R.id.nav_settings)
        // Assigning value stores the choice without opening the list dialog, so what follows
        // relies on the app reacting to the stored value.
        activity.settings().findPreference<ListPreference>(activity.getString(R.string.prefKeyCoordinateFormat))!!.value = "1"
        activity.settings().findPreference<ListPreference>(activity.getString(R.string.prefKeyLocationPhotoSaveMode))!!.value = "4"
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS)
        // Returning to the home tab rebuilds its text from the new settings.
        activity.tap(R.id.nav_coordinate_watch)
        // 1 is degrees, minutes and seconds (AppSettings.getLocationUnit); 4 is feet (getUnitForKey).
        assertEquals("N 40°41'21.29\"", activity.findViewById<TextView>(R.id.front_latitude_text)!!.text.toString())
        // For the latitude above: 0.689247 × 60 = 41.3548 minutes, and 0.3548 × 60 = 21.29
        // seconds.
        assertEquals("±13.1 ft", activity.findViewById<TextView>(R.id.front_accuracy_text)!!.text.toString())
    }

    @Test
    fun aChangedLocationSourceReachesTheRunningReader() {
        val activity = start()
        // Kept by reference so the identity check below can show that a new source object was
        // built, not the old one changed in place.
        val before = activity.locationReader.locationSource
        activity.tap(R.id.nav_settings)
        val source = activity.settings().findPreference<ListPreference>(activity.getString(R.string.settings_key_location_source))!!
        source.value = "1"
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS)
        // 1 is the network provider (AppSettings.getLocationRequest); the reader gets a new source at once.
        assertTrue(activity.locationReader.readerParams.provider is NetworkState)
        // !== compares identity, so reusing the same object fails this check even if its fields
        // changed.
        assertTrue(activity.locationReader.locationSource !== before)
    }

    @Test
    fun withoutThePurchaseTheBluetoothSourceGoesBackToGps() {
        val activity = start()
        activity.tap(R.id.nav_settings)
        val source = activity.settings().findPreference<ListPreference>(activity.getString(R.string.settings_key_location_source))!!
        source.value = "2"
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS)
        // updateBillingPreferences resets the list to GPS and routes to the purchase ("ExternalGps").
        assertEquals("0", source.value)
        // The reader follows the reset value and stays on GPS; the purchase screen only has to be
        // somewhere in the fragment tree, not on top.
        assertTrue(activity.locationReader.readerParams.provider is GpsState)
        assertTrue(screens(activity.supportFragmentManager).any { it is BillingFragment })
    }

    @Test
    fun theDefaultZoomDialogKeepsTheChosenZoom() {
        val activity = start()
        activity.tap(R.id.nav_settings)
        // The zoom row starts at 14.0 on a fresh install, and both zoom tests rely on that.
        assertEquals("14.0", activity.summary(R.string.settings_key_default_zoom))
        activity.click(R.string.settings_key_default_zoom)
        val dialog = activity.dialog("MapZoomDialog")
        // Moving the slider alone saves nothing; only the positive button writes the value, which
        // the cancel test checks from the other side.
        dialog.findViewById<Slider>(R.id.slider)!!.value = 17f
        dialog.ok()
        assertEquals("17.0", activity.summary(R.string.settings_key_default_zoom))
    }

    @Test
    fun cancellingTheZoomDialogKeepsTheZoom() {
        val activity = start()
        activity.tap(R.id.nav_settings)
        activity.click(R.string.settings_key_default_zoom)
        val dialog = activity.dialog("MapZoomDialog")
        dialog.findViewById<Slider>(R.id.slider)!!.value = 20f
        // The negative button drops the slider's 20 and leaves the stored 14.0.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick()
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS)
        assertEquals("14.0", activity.summary(R.string.settings_key_default_zoom))
    }

    @Test
    fun theSosNumberIsEnteredAndABlankEntryOrACancelKeepsIt() {
        val activity = start()
        activity.tap(R.id.nav_settings)
        // Three rounds against the same row: 112 confirmed is stored, while a blank entry
        // confirmed and 999 cancelled must each leave 112, so every round asserts the same
        // summary.
        for ((entry, button) in listOf("112" to DialogInterface.BUTTON_POSITIVE, "  " to DialogInterface.BUTTON_POSITIVE, "999" to DialogInterface.BUTTON_NEGATIVE)) {
            activity.click(R.string.settings_key_rescue_phone_number)
            val dialog = activity.dialog("RescuePhoneNumberDialog")
            dialog.findViewById<EditText>(R.id.editText)!!.setText(entry)
            dialog.getButton(button).performClick()
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS)
            // TextInputDialog hands back a blank entry as no text, which stores nothing.
            assertEquals("112", activity.summary(R.string.settings_key_rescue_phone_number))
        }
    }

    @Test
    fun clearingTheElevationCacheDeletesTheTilesAndShowsTheNewSize() {
        val activity = start()
        // 2 shl 20 is 2,097,152 bytes, which the row shows as 2 MB; the file is written under
        // elevation_tiles_v1 in the cache dir, where the cache size is counted.
        val tile = File(app.cacheDir, "elevation_tiles_v1/N40W075.hgt").apply { parentFile!!.mkdirs(); writeBytes(ByteArray(2 shl 20)) }
        activity.tap(R.id.nav_settings)
        assertEquals("2 MB", activity.summary(R.string.settings_key_elevation_cache))
        activity.click(R.string.settings_key_elevation_cache)
        // The tiles are deleted on the IO threads; the row follows once they are gone.
        repeat(100) { if (tile.exists() || activity.summary(R.string.settings_key_elevation_cache) != "0 MB") { Thread.sleep(20); ShadowLooper.idleMainLooper() } }
        // The polling above allows up to 100 × 20 ms, about two seconds, letting the IO threads
        // run while the main looper is drained; both the deleted file and the refreshed 0 MB row
        // are then checked.
        assertTrue(!tile.exists())
        assertEquals("0 MB", activity.summary(R.string.settings_key_elevation_cache))
    }

    @Test
    fun theBluetoothDevicesDialogListsThePairedDevicesAndKeepsThePick() {
        // Granted before launch, so the entry lists devices at once; the last test covers the path
        // that asks for the permission first.
        shadowOf(app).grantPermissions(Manifest.permission.BLUETOOTH_CONNECT)
        val adapter = (app.getSystemService(Context.BLUETOOTH_SERVICE) as BluetoothManager).adapter
        val devices = listOf("00:11:22:33:44:55" to "GNS 3000", "00:11:22:33:44:66" to "Headset").map { (address, name) ->
            adapter.getRemoteDevice(address).also { shadowOf(it).setName(name) }
        }
        shadowOf(adapter).setBondedDevices(devices.toSet())
        val activity = start()
        activity.tap(R.id.nav_settings)
        // The entry is hidden without the purchase (the billing stand-in has none); its click runs as is.
        activity.click(R.string.settings_key_bluetooth_device)
        val list = activity.dialog("BluetoothDevicesNamesDialog").listView
        // Compared as sets, so the test does not depend on the order in which the adapter returns
        // the bonded devices.
        assertEquals(setOf("GNS 3000", "Headset"), (0 until list.count).map { list.getItemAtPosition(it).toString() }.toSet())
        // Clicks at the position where GNS 3000 was found, which runs the list's item listener as
        // a tap would.
        list.performItemClick(null, (0 until list.count).first { list.getItemAtPosition(it) == "GNS 3000" }, 0)
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS)
        // The pick is saved and becomes the row's summary.
        assertEquals("GNS 3000", activity.summary(R.string.settings_key_bluetooth_device))
    }

    @Test
    fun withoutPairedDevicesTheBluetoothEntrySaysSo() {
        shadowOf(app).grantPermissions(Manifest.permission.BLUETOOTH_CONNECT)
        // No bonded devices are set here, so the entry shows a plain message dialog instead of a
        // list; ShadowDialog returns the most recently shown dialog.
        val activity = start()
        activity.tap(R.id.nav_settings)
        activity.click(R.string.settings_key_bluetooth_device)
        assertEquals(activity.getString(R.string.no_saved_devices),
            ShadowDialog.getLatestDialog().findViewById<TextView>(android.R.id.message)!!.text.toString())
    }

    @Test
    fun theWatchEntryAsksForAWatchAndStartsTheAppOnAGivenOne() {
        val activity = start()
        activity.tap(R.id.nav_settings)
        activity.click(R.string.settings_key_install_on_watch)
        // With no watch known to WearConnectivityManager, the first click only asks the user to
        // sync.
        assertEquals(activity.getString(R.string.ensure_wear_is_synced),
            ShadowDialog.getLatestDialog().findViewById<TextView>(android.R.id.message)!!.text.toString())
        ShadowDialog.getLatestDialog().dismiss()
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS)
        // watches and sent are shared static lists, so the finally block empties them even when an
        // assertion fails, which keeps later tests unaffected.
        WearConnectivityManager.watches.add("watch-1")
        try {
            activity.click(R.string.settings_key_install_on_watch)
            // With one watch known, the click sends to that id and records it in sent.
            assertEquals(listOf("watch-1"), WearConnectivityManager.sent)
            assertEquals(activity.getString(R.string.start_on_wear),
                ShadowDialog.getLatestDialog().findViewById<TextView>(android.R.id.message)!!.text.toString())
        } finally {
            WearConnectivityManager.watches.clear()
            WearConnectivityManager.sent.clear()
        }
    }

    @Test
    fun theAppEntriesSendTheirIntents() {
        val activity = start()
        activity.tap(R.id.nav_settings)
        // Each call clicks one entry and takes the next started intent off Robolectric's queue;
        // nextStartedActivity removes that intent, so every call sees only its own, and !! fails
        // if the entry started nothing.
        val sent = { key: Int -> activity.click(key); shadowOf(activity).nextStartedActivity!! }
        val share = sent(R.string.settings_key_share_app)
        // Share goes out through a chooser that wraps an ACTION_SEND intent.
        assertEquals(Intent.ACTION_CHOOSER, share.action)
        assertEquals(Intent.ACTION_SEND, (share.getParcelableExtra<Intent>(Intent.EXTRA_INTENT))!!.action)
        // Rate us opens the store page for this package's name.
        assertEquals("market://details?id=${app.packageName}", sent(R.string.settings_key_rate_us).dataString)
        assertEquals("https://sample-app.example/legal/privacy", sent(R.string.settings_key_privacy_policy).dataString)
        assertEquals(Intent.ACTION_VIEW, sent(R.string.settings_key_more_apps).action)
        assertEquals("android.settings.LOCATION_SOURCE_SETTINGS", sent(R.string.settings_key_device_location_settings).action)
        activity.click(R.string.settings_key_contact_us)
        // The report's upload fails (no server) on the IO threads; then the mail goes out.
        repeat(250) { if (shadowOf(activity).peekNextStartedActivity() == null) { Thread.sleep(20); ShadowLooper.idleMainLooper() } }
        // peekNextStartedActivity leaves the intent queued, so this line still gets it; the
        // polling allows up to 250 × 20 ms, about five seconds, and the started chooser carries an
        // ACTION_SENDTO intent.
        assertEquals(Intent.ACTION_SENDTO, shadowOf(activity).nextStartedActivity!!.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!.action)
    }

    /** Enters [entry] in the text dialog of [key]; gives the text the dialog opened with. */
    private fun MainActivity.enter(key: Int, tag: String, entry: String): String {
        // Opens the dialog through the row, so it is the dialog the app builds, prefilled with
        // whatever is stored.
        click(key)
        val field = dialog(tag).findViewById<EditText>(R.id.editText)!!
        // Read before setText, so the caller sees the text the dialog opened with, which reflects
        // the stored value.
        val shown = field.text.toString()
        field.setText(entry)
        // Looked up again by tag; the same fragment is still showing, so this presses OK on the
        // dialog just filled.
        dialog(tag).ok()
        return shown
    }

    /**
     * Reads the raw string from the default shared preferences, null if nothing was ever saved, so
     * the tests check storage rather than only the row.
     */
    private fun stored(key: Int) = PreferenceManager.getDefaultSharedPreferences(app).getString(app.getString(key), null)

    @Test
    fun theDownloadServerEnteredIsTheOneTheTilesComeFrom() {
        val activity = start()
        activity.tap(R.id.nav_settings)
        activity.enter(R.string.download_server_key, "DownloadServerDialog", "https://tiles.example/srtm")
        // RemoteTileSource reads the server from the default preferences.
        assertEquals("https://tiles.example/srtm", stored(R.string.download_server_key))
    }

    @Test
    fun theDnsServerIsEnteredAndABlankEntryKeepsIt() {
        val activity = start()
        activity.tap(R.id.nav_settings)
        activity.enter(R.string.dns_server_key, "DnsServerDialog", "dns.example")
        // The second entry returns the dialog's opening text, dns.example, which shows the stored
        // value was prefilled; the blank entry then saves nothing.
        assertEquals("dns.example", activity.enter(R.string.dns_server_key, "DnsServerDialog", "  "))
        assertEquals("dns.example", stored(R.string.dns_server_key))
    }

    // r3F2: the speed-units entry.
    @Test
    fun aChosenSpeedUnitIsStoredAndShown() {
        val activity = start()
        activity.tap(R.id.nav_settings)
        activity.click(R.string.setting_location_speed_units_key)
        // The speed-units list is not a tagged dialog fragment, so it is found as the latest
        // dialog instead.
        val list = (ShadowDialog.getLatestDialog() as AlertDialog).listView
        // Position 1 is the second entry: it stores "1" and shows Kilometers per hour.
        list.performItemClick(null, 1, 0)
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS)
        assertEquals("1", stored(R.string.setting_location_speed_units_key))
        assertEquals("Kilometers per hour", activity.summary(R.string.setting_location_speed_units_key))
    }

    @Test
    fun theBluetoothDevicesEntryAsksForBluetoothConnectAndThenListsThePairedDevices() {
        val adapter = (app.getSystemService(Context.BLUETOOTH_SERVICE) as BluetoothManager).adapter
        // A bonded device exists but BLUETOOTH_CONNECT is not granted, so the click must ask for
        // the permission first.
        shadowOf(adapter).setBondedDevices(setOf(adapter.getRemoteDevice("00:11:22:33:44:55").also { shadowOf(it).setName("GNS 3000") }))
        val activity = start()
        activity.tap(R.id.nav_settings)
        activity.click(R.string.settings_key_bluetooth_device)
        // lastRequestedPermission holds the request the activity made, with its code and
        // permission list.
        val asked = shadowOf(activity).lastRequestedPermission
        assertEquals(listOf(Manifest.permission.BLUETOOTH_CONNECT), asked.requestedPermissions.toList())
        shadowOf(app).grantPermissions(Manifest.permission.BLUETOOTH_CONNECT)
        // Robolectric shows no permission prompt, so the test grants the permission and delivers
        // the result itself; the same request code routes it back to the pending click, which then
        // opens the list.
        activity.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, intArrayOf(PackageManager.PERMISSION_GRANTED))
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS)
        val list = activity.dialog("BluetoothDevicesNamesDialog").listView
        assertEquals(listOf("GNS 3000"), (0 until list.count).map { list.getItemAtPosition(it).toString() })
    }
}
