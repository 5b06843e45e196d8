/*
 * Runs the whole app in Robolectric over a Room database seeded with two saved locations, Liberty
 * and Ellis, to check notification radii. Most tests set a radius by selecting a map marker or a
 * saved-tab row, picking the menu entry and confirming the radius dialog. They then simulate GPS
 * fixes and read the posted notifications; one test delivers geofence intents straight to
 * GeofenceReceiver. A missing radius dialog is how a refused second location shows, and
 * BillingClient and PurchaseRegistry switch premium on and off.
 */
package geofence

import android.Manifest
import android.app.Application
import android.app.Notification
import android.app.NotificationManager
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.location.Location
import android.location.LocationManager
import android.os.Parcel
import android.os.Parcelable
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.ListView
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import launcher.setupManifestProviders
import locationdata.LocationDataFragment
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import androidx.navigation.fragment.NavHostFragment
import androidx.room.Room
import androidx.startup.AppInitializer
import androidx.test.core.app.ApplicationProvider
import app.imagecache.CacheQueries
import app.location.DLocationData
import com.google.android.gms.location.Geofence
import com.google.android.gms.maps.internal.CreatorImpl
import com.google.android.material.slider.Slider
import com.google.android.material.switchmaterial.SwitchMaterial
import com.melralor.gps.location.R
import com.melralor.gps.location.model.database.LocationDatabase
import com.melralor.gps.location.model.notification.GeofenceReceiver
import com.melralor.gps.location.ui.MainActivity
import com.melralor.gps.location.ui.map.MapFragment
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowLooper
import com.android.billingclient.api.BillingClient
import purchases.PurchaseRegistry

/** A saved location's notification radius, set from its menu on the map or saved tab of the started app. */
@RunWith(RobolectricTestRunner::class)
class GeofenceNotificationTest {
    private val app = ApplicationProvider.getApplicationContext<Application>()
    private var controller: ActivityController<MainActivity>? = null

    @After
    fun closeApp() {
        // Owned purchases are static and cleared first, so premium never carries into the next
        // test's app.
        BillingClient.owned.clear()
        controller?.pause()?.stop()?.destroy()
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS)
        LocationDatabase.instance?.close()
        LocationDatabase.instance = null
        // Clearing AppInitializer's private singleton makes the next started app run its startup
        // initializers again.
        AppInitializer::class.java.getDeclaredField("sInstance").apply { isAccessible = true }.set(null, null)
    }

    /**
     * Twenty rounds of 100 ms looper time and 20 ms real sleep, so each fix or click is handled
     * before the next step.
     */
    private fun idle() = repeat(20) { ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS); Thread.sleep(20) }

    private fun moveTo(latitude: Double, longitude: Double) {
        shadowOf(app.getSystemService(Context.LOCATION_SERVICE) as LocationManager).simulateLocation(
            Location(LocationManager.GPS_PROVIDER).apply {
                this.latitude = latitude; this.longitude = longitude; accuracy = 4f; time = System.currentTimeMillis()
            })
        // Idling after the fix lets the app handle it before notifications are read.
        idle()
    }

    /** Saves Liberty (id "a") and Ellis ("b") and starts the app away from them. */
    private fun start(libertyRadius: Double? = null) {
        // The database is built under the name given and set as the app's singleton before the app
        // starts, so the app reads the rows seeded here.
        val db = Room.databaseBuilder(app, LocationDatabase::class.java, "gps_location_history").build()
        LocationDatabase.instance = db
        runBlocking {
            // Only Liberty may get a stored radius. Ellis lies about 1.1 km from it, far beyond
            // the 100 m default.
            CacheQueries(db).insertLocations(listOf(row("a", "Liberty", 40.689247, -74.044502, libertyRadius), row("b", "Ellis", 40.699, -74.04)))
        }
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.ACCESS_BACKGROUND_LOCATION, Manifest.permission.POST_NOTIFICATIONS)
        setupManifestProviders(app)
        controller = Robolectric.buildActivity(MainActivity::class.java,
            app.packageManager.getLaunchIntentForPackage(app.packageName)).setup()
        // The starting point, 40.75, is about 5.7 km from Ellis as well, outside both radii.
        moveTo(40.75, -74.044502)
    }

    /** Starts the app as [start] does and opens the map tab. */
    private fun openMap(libertyRadius: Double? = null): MapFragment = start(libertyRadius).let { tab(R.id.nav_coordinate) as MapFragment }

    private fun tab(id: Int): Fragment {
        controller!!.get().findViewById<View>(id)!!.performClick()
        idle()
        val host = controller!!.get().supportFragmentManager.findFragmentById(R.id.nav_host_fragment) as NavHostFragment
        // The primary navigation fragment is the destination now shown, which callers cast to the
        // screen they expect.
        return host.childFragmentManager.primaryNavigationFragment!!
    }

    /**
     * Positional: id, name, latitude, longitude, two time stamps, the provider "gps" and, last,
     * the notification radius; the rest stay null or false.
     */
    private fun row(id: String, name: String, lat: Double, lon: Double, radius: Double? = null) = DLocationData(
        id, name, null, null, null, null, false, lat, lon, 1700000000000L, 1700000000500L,
        null, null, null, null, null, null, null, null, "gps", null, null, null, radius,
    )

    /** Selects [name]'s marker and picks "set notification" from its menu; gives the radius dialog if it opens. */
    private fun MapFragment.setNotification(name: String): AlertDialog? {
        val map = requireNotNull(CreatorImpl.lastMap)
        map.clickMarker(map.markers.single { it.options.title == name })
        idle()
        // The selected location's menu button (action_photo); the map layout does not hold its view yet.
        onItemClicked(R.id.action_photo)
        idle()
        pickFromPopup(R.id.map_set_notification)
        // A null result means no RadiusDialog fragment was added, which the tests read as a
        // refused radius.
        return (childFragmentManager.findFragmentByTag("RadiusDialog") as DialogFragment?)?.dialog as AlertDialog?
    }

    private fun pickFromPopup(item: Int) {
        // The popup's content view is either the list itself or a container whose first child is
        // the list.
        val items = shadowOf(app).latestPopupWindow.contentView.let {
            (it as? ListView) ?: (it as ViewGroup).getChildAt(0) as ListView
        }
        // Entries are matched by item id, not position, and first() fails the test if the entry is
        // missing.
        val position = (0 until items.adapter.count).first { (items.adapter.getItem(it) as MenuItem).itemId == item }
        items.performItemClick(null, position, 0)
        idle()
    }

    private fun AlertDialog.applyDefaultRadius() {
        // The switch is turned on and the dialog confirmed without moving the slider, so the
        // radius is whatever the dialog opened with.
        findViewById<SwitchMaterial>(R.id.geoHintSwitch)!!.isChecked = true
        getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        idle()
    }

    private fun notifications(): List<Notification> =
        shadowOf(app.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager).allNotifications

    @Test
    fun aLocationInsideTheRadiusPostsTheNotificationWithItsNameAndOneOutsideNone() {
        openMap().setNotification("Liberty")!!.applyDefaultRadius()
        // 6.8 km away, outside the default radius (100 m): none.
        assertEquals(0, notifications().size)
        moveTo(40.6893, -74.0445)
        // The notification text begins with the location's name, cut at its first comma.
        assertEquals(listOf("Liberty"), notifications().map { it.extras.getString(Notification.EXTRA_TEXT)!!.substringBefore(",") })
    }

    @Test
    fun withoutPremiumASecondLocationGetsNoRadius() {
        val fragment = openMap()
        fragment.setNotification("Liberty")!!.applyDefaultRadius()
        // Without a purchase, the second location's request opens no dialog at all.
        assertEquals(null, fragment.setNotification("Ellis"))
    }

    @Test
    fun withThePurchaseASecondLocationGetsItsRadiusAndNotifies() {
        val fragment = openMap()
        // The purchase is set after the app started, so premium has to be picked up while the app
        // runs.
        BillingClient.setPurchase("premium")
        fragment.setNotification("Liberty")!!.applyDefaultRadius()
        fragment.setNotification("Ellis")!!.applyDefaultRadius()
        // Standing on Ellis' point enters its radius while staying about 1.1 km from Liberty, so
        // only Ellis notifies.
        moveTo(40.699, -74.04)
        assertEquals(listOf("Ellis"), notifications().map { it.extras.getString(Notification.EXTRA_TEXT)!!.substringBefore(",") })
        // Play no longer lists the purchase: premium's observers leave the first location its radius only.
        requireNotNull(PurchaseRegistry.instance).update(emptyList(), true)
        idle()
        // The radii are read straight from the database, so the stored rows are checked, not the
        // screen.
        assertEquals(listOf("Liberty"), runBlocking { CacheQueries(LocationDatabase.instance!!).selectAllLocations() }.filter { it.notificationRadius != null }.map { it.name })
    }

    @Test
    fun aRadiusSetFromTheSavedTabsRowMenuNotifiesOnEntering() {
        start()
        val saved = tab(R.id.nav_bookmarks)
        // The resumed LocationDataFragment is taken, since the saved tab may hold others; its root
        // view is the RecyclerView.
        val list = saved.childFragmentManager.fragments.filterIsInstance<LocationDataFragment>().first { it.isResumed }.requireView() as RecyclerView
        // The list is measured and laid out by hand in a 1000 × 2000 box so its rows are bound to
        // child views before they are read.
        val rows = { list.measure(0, 0); list.layout(0, 0, 1000, 2000); List(list.childCount) { list.getChildAt(it) as ViewGroup } }
        // Up to 50 more idle passes while the list still has no rows.
        repeat(50) { if (rows().isEmpty()) idle() }
        // A row is found by its first child's text starting with the location's name.
        rows().first { (it.getChildAt(0) as TextView).text.startsWith("Liberty") }.findViewById<View>(R.id.saved_menu_button)!!.performClick()
        idle()
        pickFromPopup(R.id.saved_set_notification)
        ((saved.childFragmentManager.findFragmentByTag("RadiusDialog") as DialogFragment).dialog as AlertDialog).applyDefaultRadius()
        moveTo(40.6893, -74.0445)
        assertEquals(listOf("Liberty"), notifications().map { it.extras.getString(Notification.EXTRA_TEXT)!!.substringBefore(",") })
    }

    @Test
    fun aRestartedAppNotifiesForTheStoredRadiusAndKeepsTheFreeLimit() {
        // The radius comes from the seeded row, so no dialog is used and the app must pick it up
        // as it starts.
        start(libertyRadius = 100.0)
        moveTo(40.6893, -74.0445)
        assertEquals(listOf("Liberty"), notifications().map { it.extras.getString(Notification.EXTRA_TEXT)!!.substringBefore(",") })
        // Liberty's stored radius already takes the free slot, so Ellis is refused here as well.
        assertEquals(null, (tab(R.id.nav_coordinate) as MapFragment).setNotification("Ellis"))
    }

    /**
     * Builds an Intent in the shape Play services' GeofencingEvent reads: the transition as an
     * int, and each geofence as a marshalled parcel byte array in a list, under the two extra
     * keys.
     */
    private fun event(transition: Int, vararg ids: String) = Intent()
        .putExtra("com.google.android.location.intent.extra.transition", transition)
        .putExtra("com.google.android.location.intent.extra.geofence_list", ArrayList(ids.map { id ->
            val fence = Geofence.Builder().setRequestId(id).setCircularRegion(40.689247, -74.044502, 100f)
                .setTransitionTypes(Geofence.GEOFENCE_TRANSITION_ENTER).setExpirationDuration(Geofence.NEVER_EXPIRE).build()
            // Each geofence is written to its own parcel, its bytes taken with marshall and the
            // parcel recycled.
            Parcel.obtain().run { (fence as Parcelable).writeToParcel(this, 0); marshall().also { recycle() } }
        }))

    @Test
    fun theReceiverNotifiesOnceForAnEnteredSavedLocationAndNotForAnExit() {
        openMap()
        // An exit from a saved location posts nothing.
        GeofenceReceiver().onReceive(app, event(Geofence.GEOFENCE_TRANSITION_EXIT, "a"))
        idle()
        assertEquals(0, notifications().size)
        // Two entries for "a" and one id with no saved location give exactly one notification.
        GeofenceReceiver().onReceive(app, event(Geofence.GEOFENCE_TRANSITION_ENTER, "a", "a", "unknown"))
        idle()
        assertEquals(1, notifications().size)
        // Entering again within the minute notifies no more.
        (app.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager).cancelAll()
        GeofenceReceiver().onReceive(app, event(Geofence.GEOFENCE_TRANSITION_ENTER, "a"))
        idle()
        assertEquals(0, notifications().size)
    }

    @Test
    fun aRadiusOverTheDialogsBoundIsHeldToIt() {
        val fragment = openMap(libertyRadius = 2000.0)
        val dialog = fragment.setNotification("Liberty")!!
        // In meters the dialog's slider runs from 50 to 500: 2 km opens and is applied as 500 m.
        assertEquals(500f, dialog.findViewById<Slider>(R.id.sliderRadius)!!.value)
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        idle()
        // Confirming without touching the slider writes the held 500 back to the row, replacing
        // 2000.
        assertEquals(500.0, runBlocking { CacheQueries(LocationDatabase.instance!!).selectById("a") }.notificationRadius)
    }
}
