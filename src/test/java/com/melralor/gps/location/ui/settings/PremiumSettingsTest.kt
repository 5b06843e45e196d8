/*
 * Starts the full app under Robolectric, sets a premium purchase through BillingClient.setPurchase
 * and changes the location source on the settings screen. It then checks what the activity's
 * locationReader does. Each test builds MainActivity from the launch intent, opens the settings
 * tab and finds SettingsFragment in the fragment tree. It writes ListPreference values directly
 * and idles the looper so each change reaches the reader. The purchase is set after the activity
 * starts and is cleared first in closeApp, before teardown.
 */
package com.melralor.gps.location.ui.settings

import android.Manifest
import android.app.Application
import android.bluetooth.BluetoothManager
import android.content.Context
import android.location.LocationManager
import android.provider.Settings
import android.view.View
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.preference.ListPreference
import androidx.preference.Preference
import androidx.startup.AppInitializer
import androidx.test.core.app.ApplicationProvider
import app.location.model.Bluetooth
import app.location2.BluetoothNameTracker
import app.sync.BluetoothDeviceInfo
import app.sync.ProviderState
import com.melralor.gps.location.R
import com.melralor.gps.location.ui.MainActivity
import java.util.concurrent.TimeUnit
import launcher.setupManifestProviders
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowLooper
import com.android.billingclient.api.BillingClient

/** The started app with a purchase that the billing stand-in's test call sets: premium settings. */
@RunWith(RobolectricTestRunner::class)
class PremiumSettingsTest {
    private val app = ApplicationProvider.getApplicationContext<Application>()
    /**
     * Kept so closeApp can pause, stop and destroy the activity.
     */
    private var controller: ActivityController<MainActivity>? = null

    /**
     * Owned purchases are cleared before teardown so no later test starts as premium.
     */
    @After
    fun closeApp() {
        BillingClient.owned.clear()
        controller?.pause()?.stop()?.destroy()
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS)
        // Clears AppInitializer's static instance so the next application runs its initializers
        // again.
        AppInitializer::class.java.getDeclaredField("sInstance").apply { isAccessible = true }.set(null, null)
    }

    /**
     * Depth-first list of all fragments, including each one's child fragments.
     */
    private fun screens(manager: FragmentManager): List<Fragment> =
        manager.fragments.flatMap { listOf(it) + screens(it.childFragmentManager) }

    @Test
    fun withThePurchaseTheBluetoothSourceStaysAndItsDeviceShows() {
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
        setupManifestProviders(app)
        val activity = Robolectric.buildActivity(MainActivity::class.java,
            app.packageManager.getLaunchIntentForPackage(app.packageName)).setup().also { controller = it }.get()
        // The purchase is set while the app is already running; the checks below show the settings
        // then treat it as premium.
        BillingClient.setPurchase("premium")
        activity.findViewById<View>(R.id.nav_settings)!!.performClick()
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS)
        val settings = screens(activity.supportFragmentManager).filterIsInstance<SettingsFragment>().single()
        val source = settings.findPreference<ListPreference>(activity.getString(R.string.settings_key_location_source))!!
        // Setting value from code writes the preference without opening its list dialog.
        source.value = "2"
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS)
        // 2 is the Bluetooth receiver (AppSettings.getLocationRequest): kept, and its device entry shown.
        assertEquals("2", source.value)
        // The reader's provider becomes a BluetoothDeviceInfo once the source is "2".
        assertTrue(activity.locationReader.readerParams.provider is BluetoothDeviceInfo)
        val device = settings.findPreference<Preference>(activity.getString(R.string.settings_key_bluetooth_device))!!
        assertTrue(device.isVisible)
        // No device has been picked yet, so the device entry shows the no-device summary.
        assertEquals(activity.getString(R.string.settings_no_bluetooth_device), device.summary.toString())
    }

    @Test
    fun aPickedPairedDeviceRunsTheBluetoothTracker() {
        // The Bluetooth permissions are granted along with location so the app can list paired
        // devices.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.BLUETOOTH,
            Manifest.permission.BLUETOOTH_CONNECT)
        val adapter = (app.getSystemService(Context.BLUETOOTH_SERVICE) as BluetoothManager).adapter
        shadowOf(adapter).setEnabled(true)
        // One enabled adapter with a single bonded, named device, so the device list has exactly
        // one entry.
        shadowOf(adapter).setBondedDevices(setOf(adapter.getRemoteDevice("00:11:22:33:44:55").also { shadowOf(it).setName("GNS 3000") }))
        setupManifestProviders(app)
        val activity = Robolectric.buildActivity(MainActivity::class.java,
            app.packageManager.getLaunchIntentForPackage(app.packageName)).setup().also { controller = it }.get()
        BillingClient.setPurchase("premium")
        activity.findViewById<View>(R.id.nav_settings)!!.performClick()
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS)
        val settings = screens(activity.supportFragmentManager).filterIsInstance<SettingsFragment>().single()
        settings.findPreference<ListPreference>(activity.getString(R.string.settings_key_location_source))!!.value = "2"
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS)
        // Clicking the device entry opens the device dialog in the settings fragment's child
        // manager.
        settings.findPreference<Preference>(activity.getString(R.string.settings_key_bluetooth_device))!!.performClick()
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS)
        val list = ((settings.childFragmentManager.findFragmentByTag("BluetoothDevicesNamesDialog") as DialogFragment)
            .dialog as AlertDialog).listView
        // Picks position 0, the only paired device.
        list.performItemClick(null, 0, 0)
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS)
        val reader = activity.locationReader
        // The picked name shows up in three places: the reader's params, the BluetoothNameTracker
        // that is now the location source, and a Started state.
        assertEquals(BluetoothDeviceInfo("GNS 3000"), reader.readerParams.provider)
        assertEquals(Bluetooth("GNS 3000"), (reader.locationSource as BluetoothNameTracker).provider)
        assertEquals(ProviderState.Started, reader.state)
    }

    @Test
    fun backFromTheBluetoothSourceToGpsAsksToTurnLocationOn() {
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
        // GPS is off before start, so the app asks for location at launch.
        shadowOf(app.getSystemService(Context.LOCATION_SERVICE) as LocationManager)
            .setProviderEnabled(LocationManager.GPS_PROVIDER, false)
        setupManifestProviders(app)
        val activity = Robolectric.buildActivity(MainActivity::class.java,
            app.packageManager.getLaunchIntentForPackage(app.packageName)).setup().also { controller = it }.get()
        BillingClient.setPurchase("premium")
        // The start asks once (MainActivity.requestLocationAccess).
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, shadowOf(activity).nextStartedActivity.action)
        activity.findViewById<View>(R.id.nav_settings)!!.performClick()
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS)
        val settings = screens(activity.supportFragmentManager).filterIsInstance<SettingsFragment>().single()
        val format = settings.findPreference<ListPreference>(activity.getString(R.string.prefKeyCoordinateFormat))!!
        val source = settings.findPreference<ListPreference>(activity.getString(R.string.settings_key_location_source))!!
        // The coordinate format is changed too, to show that an unrelated setting starts nothing.
        format.value = "1"
        source.value = "2"
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS)
        // Neither another setting nor the Bluetooth receiver needs location on (GpsStateUpdater).
        assertNull(shadowOf(activity).nextStartedActivity)
        // Going from "2" to "0" while the GPS provider is still off opens the location settings
        // again.
        source.value = "0"
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS)
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, shadowOf(activity).nextStartedActivity.action)
    }
}
