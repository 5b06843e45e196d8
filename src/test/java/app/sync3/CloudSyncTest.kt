/*
 * Runs the whole app under Robolectric against an in-process AccountServer and checks that saved
 * locations move both ways. Saves and camera photos go up, and server records come down into the
 * saved tab. Deletions and later server changes carry over, and log-out, log-in and account
 * deletion drop or restore local rows. Each test starts the server and prepares WorkManager, the
 * process name and the network; the after hook resets the process-wide state the app touched.
 * Helpers drive the UI through recursively found fragments, and waitFor polls for background
 * results.
 */
package app.sync3

import android.Manifest
import android.app.Application
import android.content.Context
import android.content.DialogInterface
import android.location.Location
import android.location.LocationManager
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.SystemClock
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ListView
import android.widget.TextView
import android.view.MenuItem
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.preference.Preference
import androidx.recyclerview.widget.RecyclerView
import androidx.startup.AppInitializer
import androidx.test.core.app.ApplicationProvider
import androidx.lifecycle.ProcessLifecycleOwner
import androidx.lifecycle.coroutineScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.runBlocking
import app.imagecache.CacheQueries
import androidx.work.impl.WorkManagerImpl
import android.graphics.Bitmap
import androidx.camera.core.ImageCapture
import app.dialogs.ResultDisplayFragment
import com.quanoria.android.apps.text.photo.lib.android.ui.preview.StylePreviewFragment
import java.io.File
import launcher.setupManifestProviders
import org.robolectric.annotation.GraphicsMode
import app.auth.model.AccountProvider
import app.auth.model.MAccount
import app.auth3.SecureSessionStore
import app.sync.ui.SyncFragment
import com.melralor.gps.location.R
import com.melralor.gps.location.model.database.LocationDatabase
import com.melralor.gps.location.ui.MainActivity
import locationdata.LocationDataFragment
import com.melralor.gps.location.ui.settings.SettingsFragment
import app.dialogs.EditNameTagsDialog
import java.util.concurrent.TimeUnit
import kotlinx.serialization.json.Json
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowApplication
import org.robolectric.shadows.ShadowDialog
import com.quanoria.android.apps.auth.lib.android.ui.details.DetailsFragment
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowNetworkCapabilities
import remote.RecordDto
import server.AccountServer

/** The started app's cloud sync of the saved locations, signed in as bob, against the account server stand-in. */
@RunWith(RobolectricTestRunner::class)
class CloudSyncTest {
    private val app = ApplicationProvider.getApplicationContext<Application>()
    private var controller: ActivityController<MainActivity>? = null
    /**
     * The assertions read the server's users, tokens, records and files maps directly.
     */
    private val server = AccountServer()
    private val bob = "bob@example.com"

    @Before
    fun startServer() {
        server.start()
        // WorkManager is a process-wide singleton; this test's app makes its own.
        for (field in listOf("sDefaultInstance", "sDelegatedInstance")) {
            WorkManagerImpl::class.java.getDeclaredField(field).apply { isAccessible = true }.set(null, null)
        }
        // WorkManager runs work in the app's own process, with a validated network.
        app.applicationInfo.processName = app.packageName
        ShadowApplication.setProcessName(app.packageName)
        val connectivity = app.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        shadowOf(connectivity).setNetworkCapabilities(connectivity.activeNetwork, ShadowNetworkCapabilities.newInstance().also {
            shadowOf(it).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
            shadowOf(it).addCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED)
        })
    }

    @After
    fun closeApp() {
        controller?.pause()?.stop()?.destroy()
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS)
        // Closing and nulling the database singleton makes the next start open a new one.
        LocationDatabase.instance?.close()
        LocationDatabase.instance = null
        AppInitializer::class.java.getDeclaredField("sInstance").apply { isAccessible = true }.set(null, null)
        server.stop()
        // The photo test sets this captured-image file; nulling it keeps it from reaching later
        // tests.
        ImageCapture.deviceImage = null
        // Clears bob's session so the next test starts signed out unless start signs in again.
        SecureSessionStore.lazyInstance().updateSession(null)
        // The session store is process-wide: this app's account listeners go with it.
        SecureSessionStore.lazyInstance().listeners.clear()
        // The process lifecycle outlives this app: the cloud sync's coroutines launched in its scope go with the app.
        ProcessLifecycleOwner.get().lifecycle.apply { coroutineScope.cancel(); internalScopeRef.set(null) }
    }

    /**
     * When signedIn is set, bob's password, the token "t0ken" and a matching session are put in
     * place before launch, so the app starts already signed in.
     */
    private fun start(signedIn: Boolean = true): MainActivity {
        if (signedIn) {
            server.users[bob] = "secret2"
            server.tokens["t0ken"] = bob
            SecureSessionStore.lazyInstance().updateSession(MAccount(bob, bob, "t0ken", AccountProvider.Custom))
        }
        // Location permission lets the app read the simulated fixes given by locate.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
        setupManifestProviders(app)
        val launched = Robolectric.buildActivity(MainActivity::class.java,
            app.packageManager.getLaunchIntentForPackage(app.packageName)).setup()
        controller = launched
        idle()
        return launched.get()
    }

    /**
     * Runs up to one second of queued main-looper work.
     */
    private fun idle() = ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS)

    /**
     * Sync runs off the main thread, so this polls up to 250 times, idling the looper and sleeping
     * 20 ms between checks, and fails with "timed out" if the condition is still false.
     */
    private fun waitFor(done: () -> Boolean) {
        repeat(250) { if (done()) return; idle(); Thread.sleep(20) }
        assertTrue("timed out", done())
    }

    /**
     * Dialogs and tab screens sit inside other fragments, so this walks each fragment and then its
     * children, depth-first.
     */
    private fun screens(manager: FragmentManager): List<Fragment> =
        manager.fragments.flatMap { listOf(it) + screens(it.childFragmentManager) }

    /** Gives the app a location now. */
    private fun locate() {
        val activity = controller!!.get()
        // The front latitude text is read before and after the fix, so the loop below knows when
        // the new fix reached the screen.
        val shown = { activity.findViewById<TextView>(R.id.front_latitude_text)?.text.toString() }
        val before = shown()
        shadowOf(app.getSystemService(Context.LOCATION_SERVICE) as LocationManager).simulateLocation(
            Location(LocationManager.GPS_PROVIDER).apply {
                latitude = 40.689247; longitude = -74.044502; accuracy = 4f; time = System.currentTimeMillis()
                elapsedRealtimeNanos = SystemClock.elapsedRealtimeNanos()
            })
        // The home screen shows the fix once the reader has completed it.
        repeat(100) { if (shown() == before) { ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS); Thread.sleep(20) } }
    }

    /** Saves [name] on the home screen at a location given then. */
    private fun MainActivity.save(name: String) {
        locate()
        // The save button opens the name and tags dialog, which name fills in.
        findViewById<View>(R.id.saveFileButton)!!.performClick()
        idle()
        name(name)
    }

    /** Names the new location in the name and tags dialog. */
    private fun MainActivity.name(name: String) {
        // The dialog is added asynchronously, so the wait lasts until it exists.
        waitFor { screens(supportFragmentManager).any { it is EditNameTagsDialog } }
        val dialog = screens(supportFragmentManager).filterIsInstance<EditNameTagsDialog>().single().dialog as AlertDialog
        dialog.findViewById<EditText>(R.id.name)!!.setText(name)
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        idle()
    }

    /** The names of the saved tab's rows. */
    private fun MainActivity.savedNames(): List<String> {
        findViewById<View>(R.id.nav_bookmarks)!!.performClick()
        idle()
        // Only the resumed list fragment is the one on screen.
        val list = (screens(supportFragmentManager).filterIsInstance<LocationDataFragment>().first { it.isResumed }
            .requireView() as RecyclerView).apply { measure(0, 0); layout(0, 0, 1000, 2000) }
        // The name is the first text line of each row's first child.
        return List(list.childCount) { ((list.getChildAt(it) as ViewGroup).getChildAt(0) as TextView).text.lines().first() }
    }

    private fun bobsRecords() = server.records[bob].orEmpty().values

    /** A record bob saved on another device. */
    private fun storeFromAnotherDevice(id: String, name: String) {
        // Every record shares one position and one timestamp, so records differ only by id and
        // name.
        val location = RecordDto(name, null, null, null, null, 48.8584, 2.2945, 1_700_000_000_000, 1_700_000_000_000,
            null, null, null, 5.0, null, null, null, null, "gps", null, null, null)
        // Storing under an existing id replaces that record; the later-changes test uses this to
        // rename one.
        server.records.getOrPut(bob) { LinkedHashMap() }[id] = AccountServer.StoredRecord(id, "my_gps_location", "DEFAULT_KEY",
            Json.encodeToString(RecordDto.serializer(), location))
    }

    @Test
    fun theAccountShowsTheSyncScreen() {
        val activity = start()
        activity.findViewById<View>(R.id.nav_settings)!!.performClick()
        idle()
        screens(activity.supportFragmentManager).filterIsInstance<SettingsFragment>().single()
            .findPreference<Preference>(activity.getString(R.string.settings_key_account))!!.performClick()
        idle()
        val sync = screens(activity.supportFragmentManager).filterIsInstance<SyncFragment>().single { it.isResumed }
        // The sync status shows the plain sync label.
        assertEquals(activity.getString(R.string.sync), sync.binding.statusText.text.toString())
        // Turning the device keeps one sync screen in the account's details.
        controller!!.recreate()
        idle()
        // Exactly one SyncFragment after recreate shows the fragment was restored rather than
        // added a second time.
        assertEquals(1, screens(controller!!.get().supportFragmentManager).filterIsInstance<SyncFragment>().size)
    }

    /** A photo taken with the camera button and saved goes up with its location: the drawn photo and the clear one. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun aSavedPhotoIsUploadedWithItsLocation() {
        // Camera permission is added to the location permission that start grants.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA)
        val activity = start()
        locate()
        activity.findViewById<View>(R.id.saveCameraButton)!!.performClick()
        idle()
        val preview = screens(activity.supportFragmentManager).filterIsInstance<StylePreviewFragment>().single()
        // The shutter is pressed only after the style pager has pages.
        waitFor { (preview.binding.pager.adapter?.itemCount ?: 0) > 0 }
        // A 300×200 JPEG written to the cache dir is set as the image the shot returns.
        ImageCapture.deviceImage = File(app.cacheDir, "shot.jpg").apply {
            outputStream().use { Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, it) }
        }
        preview.binding.shutterButton.performClick()
        fun photo() = screens(activity.supportFragmentManager).filterIsInstance<ResultDisplayFragment>().firstOrNull { it.dialog != null }
        // The result dialog appears once the shot is processed.
        waitFor { photo() != null }
        (photo()!!.dialog as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        // Confirming the photo leads to the same name dialog as a plain save.
        activity.name("Liberty")
        waitFor { bobsRecords().isNotEmpty() }
        val record = Json.decodeFromString(RecordDto.serializer(), bobsRecords().single().data!!)
        assertEquals("Liberty", record.name)
        // bob's files on the server are exactly the two the record names: the drawn photo and the
        // clear one.
        assertEquals(setOf(record.photo, record.clearPhoto), server.files[bob]!!.keys)
    }

    @Test
    fun aNewSavedLocationIsUploaded() {
        start().save("Liberty")
        waitFor { bobsRecords().isNotEmpty() }
        val record = bobsRecords().single()
        assertEquals("Liberty", Json.decodeFromString(RecordDto.serializer(), record.data!!).name)
    }

    @Test
    fun recordsOnTheServerComeDownIntoTheList() {
        storeFromAnotherDevice("eiffel-1", "Eiffel")
        val activity = start()
        // No local action is needed: starting signed in is enough to bring the record down.
        waitFor { activity.savedNames() == listOf("Eiffel") }
    }

    @Test
    fun aDeletedLocationIsDeletedOnTheServer() {
        storeFromAnotherDevice("eiffel-1", "Eiffel")
        val activity = start()
        waitFor { activity.savedNames() == listOf("Eiffel") }
        val list = screens(activity.supportFragmentManager).filterIsInstance<LocationDataFragment>().first { it.isResumed }.requireView() as RecyclerView
        list.getChildAt(0).findViewById<View>(R.id.saved_menu_button)!!.performClick()
        idle()
        // The popup's content view is either the list itself or a group whose first child is the
        // list.
        val items = shadowOf(app).latestPopupWindow.contentView.let { (it as? ListView) ?: (it as ViewGroup).getChildAt(0) as ListView }
        // The delete entry is found by its item id, not by its position in the menu.
        items.performItemClick(null, (0 until items.adapter.count).first { (items.adapter.getItem(it) as MenuItem).itemId == R.id.saved_delete_location }, 0)
        idle()
        ((screens(activity.supportFragmentManager).single { it.tag == "DeleteConfirmDialog" } as DialogFragment).dialog as AlertDialog)
            .getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        // The server keeps the record and marks it deleted.
        waitFor { bobsRecords().single().deleted }
    }

    /** The next start fetches what changed on the server since the last sync: the server's change wins, a deletion there goes here too. */
    @Test
    fun theServersLaterChangesReplaceTheLocalRecords() {
        storeFromAnotherDevice("eiffel-1", "Eiffel")
        storeFromAnotherDevice("louvre-1", "Louvre")
        val activity = start()
        waitFor { activity.savedNames().sorted() == listOf("Eiffel", "Louvre") }
        storeFromAnotherDevice("eiffel-1", "Tour Eiffel")
        // A fresh updated time puts the deletion after the last sync, so the next fetch sees it.
        server.records[bob]!!["louvre-1"]!!.apply { deleted = true; updated = java.time.Instant.now() }
        controller!!.pause().stop()
        idle()
        // A stopped activity comes back through onRestart: started alone, it stays marked stopped, its
        // next stop never reaches the process lifecycle, which then outlives this test started.
        controller!!.restart().resume()
        // The rename replaces Eiffel, and Louvre is gone from the list.
        waitFor { activity.savedNames() == listOf("Tour Eiffel") }
    }

    @Test
    fun loggedOutNothingIsSynced() {
        storeFromAnotherDevice("eiffel-1", "Eiffel")
        val activity = start(signedIn = false)
        activity.save("Liberty")
        waitFor { activity.savedNames() == listOf("Liberty") }
        // Only the record seeded before the start is on the server; the local save stayed local.
        assertEquals(listOf("eiffel-1"), bobsRecords().map { it.id })
    }

    /**
     * Reads the rows straight from the database, bypassing the UI.
     */
    private fun rows() = runBlocking { CacheQueries(LocationDatabase.instance!!).selectAllLocations() }

    /** The account details: the settings' account entry, signed in. */
    private fun MainActivity.details(): DetailsFragment {
        findViewById<View>(R.id.nav_settings)!!.performClick()
        idle()
        screens(supportFragmentManager).filterIsInstance<SettingsFragment>().single()
            .findPreference<Preference>(getString(R.string.settings_key_account))!!.performClick()
        idle()
        return screens(supportFragmentManager).filterIsInstance<DetailsFragment>().single { it.isResumed }
    }

    /** A log-out drops the synced rows here; the next log-in brings them all back, however old. */
    @Test
    fun theNextLogInBringsBackWhatTheLogOutDropped() {
        storeFromAnotherDevice("eiffel-1", "Eiffel")
        // The record is made sixty seconds old, so the log-in that follows must still bring it
        // back.
        server.records[bob]!!["eiffel-1"]!!.updated = java.time.Instant.now().minusSeconds(60)
        val activity = start()
        waitFor { activity.savedNames() == listOf("Eiffel") }
        // The details screen's confirm button signs out; the wait below checks that the session
        // and local rows are gone.
        activity.details().binding!!.confirmButton.performClick()
        waitFor { SecureSessionStore.lazyInstance().session == null && rows().isEmpty() }
        // The token mapping is restored on the server, then the session is handed back, as a fresh
        // log-in.
        server.tokens["t0ken"] = bob
        SecureSessionStore.lazyInstance().updateSession(MAccount(bob, bob, "t0ken", AccountProvider.Custom))
        waitFor { activity.savedNames() == listOf("Eiffel") }
    }

    @Test
    fun deletingTheAccountDeletesItsRecordsThereAndHere() {
        storeFromAnotherDevice("eiffel-1", "Eiffel")
        val activity = start()
        waitFor { activity.savedNames() == listOf("Eiffel") }
        // The cancel button opens the account-deletion confirmation, accepted on the next line.
        activity.details().binding!!.cancelButton.performClick()
        idle()
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        waitFor { SecureSessionStore.lazyInstance().session == null && rows().isEmpty() }
        // bob's server records are gone, as well as the local rows and the session.
        assertTrue(bobsRecords().isEmpty())
    }

    /** Offline, a saved location waits: the sync screen shows its count and the sync button. */
    @Test
    fun theSyncScreenShowsTheCountWaiting() {
        // With no active network, the saved location cannot sync and stays waiting.
        shadowOf(app.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager).setActiveNetworkInfo(null)
        val activity = start()
        activity.save("Liberty")
        val sync = screens(activity.details().childFragmentManager).filterIsInstance<SyncFragment>().single()
        // sync_progress formatted with 1, the single location waiting.
        waitFor { sync.binding.statusText.text.toString() == activity.getString(R.string.sync_progress, 1) }
        assertTrue(sync.binding.syncButton.isShown)
    }
}
