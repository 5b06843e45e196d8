/*
 * Drives the whole app under Robolectric to check the saved tab's rows: editing tags from a row
 * menu, following a changed coordinate format, drawing on a row's clear photo, and deleting all
 * rows. Every test starts with startSaveAndOpen. It launches MainActivity, feeds one GPS fix,
 * saves it through the name dialog, runs an optional step and switches to the saved tab. The
 * helpers then lay out, read and click the rows of the resumed LocationDataFragment. sql writes
 * straight to the database to set up states the screens do not make.
 */
package com.melralor.gps.location.ui.saved

import android.Manifest
import android.app.Application
import android.content.Context
import android.content.DialogInterface
import android.location.Location
import android.location.LocationManager
import android.os.SystemClock
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ListView
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.preference.PreferenceManager
import androidx.recyclerview.widget.RecyclerView
import androidx.startup.AppInitializer
import androidx.test.core.app.ApplicationProvider
import android.graphics.Bitmap
import app.dialogs.EditNameTagsDialog
import app.dialogs.ResultDisplayFragment
import com.quanoria.android.apps.text.photo.lib.android.ui.preview.StylePreviewFragment
import java.io.File
import launcher.setupManifestProviders
import org.robolectric.annotation.GraphicsMode
import com.melralor.gps.location.R
import com.melralor.gps.location.model.database.LocationDatabase
import com.melralor.gps.location.ui.MainActivity
import java.util.concurrent.TimeUnit
import locationdata.LocationDataFragment
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowLooper

/** The saved tab's row menu, its delete-all and its coordinate format, in the started app. */
@RunWith(RobolectricTestRunner::class)
class SavedRowsTest {
    private val app = ApplicationProvider.getApplicationContext<Application>()
    /**
     * Kept so closeApp can pause, stop and destroy the activity after each test.
     */
    private var controller: ActivityController<MainActivity>? = null

    /**
     * The activity is torn down before the database closes, and the database singleton is nulled
     * so the next test opens a new one.
     */
    @After
    fun closeApp() {
        controller?.pause()?.stop()?.destroy()
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS)
        LocationDatabase.instance?.close()
        LocationDatabase.instance = null
        // Clears AppInitializer's static instance so the next test's application runs its
        // initializers again.
        AppInitializer::class.java.getDeclaredField("sInstance").apply { isAccessible = true }.set(null, null)
    }

    /**
     * Depth-first list of every fragment and all its child fragments, so nested dialogs and pages
     * can be found.
     */
    private fun screens(manager: FragmentManager): List<Fragment> =
        manager.fragments.flatMap { listOf(it) + screens(it.childFragmentManager) }

    /**
     * About two seconds of looper time in 100 ms steps, with real sleeps so background work can
     * finish.
     */
    private fun idle() = repeat(20) { ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS); Thread.sleep(20) }

    /**
     * Before each call of get, it idles 100 ms of looper time and sleeps 20 ms, then returns the
     * first non-null value. After 100 tries, requireNotNull throws.
     */
    private fun <T> await(get: () -> T?): T = requireNotNull((1..100).firstNotNullOfOrNull {
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS); Thread.sleep(20); get()
    })

    /**
     * Runs raw SQL with bound arguments on the open database. It needs startSaveAndOpen to have
     * made the instance, or the !! throws.
     */
    private fun sql(statement: String, vararg args: Any) = LocationDatabase.instance!!.openHelper.writableDatabase.execSQL(statement, args)

    /** Starts the app, saves Liberty on the home screen with [tags], does [then] and opens the saved tab. */
    private fun startSaveAndOpen(tags: String = "", then: (MainActivity) -> Unit = {}): MainActivity {
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
        setupManifestProviders(app)
        controller = Robolectric.buildActivity(MainActivity::class.java,
            app.packageManager.getLaunchIntentForPackage(app.packageName)).setup()
        val activity = controller!!.get()
        // One fix with a current time and elapsed clock, which the save button then stores.
        shadowOf(app.getSystemService(Context.LOCATION_SERVICE) as LocationManager).simulateLocation(
            Location(LocationManager.GPS_PROVIDER).apply {
                latitude = 40.689247; longitude = -74.044502; accuracy = 4f; time = System.currentTimeMillis()
                elapsedRealtimeNanos = SystemClock.elapsedRealtimeNanos()
            })
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS)
        // The save button opens the name and tags dialog, which nameTags fills and confirms.
        activity.findViewById<View>(R.id.saveFileButton)!!.performClick()
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS)
        nameTags(activity, "Liberty", tags)
        // then runs before the tab switch, so extra saves or database edits are in place when the
        // saved list first loads.
        then(activity)
        activity.findViewById<View>(R.id.nav_bookmarks)!!.performClick()
        idle()
        return activity
    }

    /**
     * Both fields are set every time, so whatever the dialog was filled with is replaced.
     */
    private fun nameTags(activity: MainActivity, name: String, tags: String) {
        val dialog = screens(activity.supportFragmentManager).filterIsInstance<EditNameTagsDialog>().single().dialog as AlertDialog
        dialog.findViewById<EditText>(R.id.name)!!.setText(name)
        dialog.findViewById<EditText>(R.id.tags)!!.setText(tags)
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        idle()
    }

    /**
     * Looks up a dialog fragment by tag; single fails unless exactly one has it.
     */
    private fun dialog(activity: MainActivity, tag: String) =
        (screens(activity.supportFragmentManager).single { it.tag == tag } as DialogFragment).dialog as AlertDialog

    private fun rows(activity: MainActivity): List<String> {
        // Takes the resumed page, since the saved tab can hold more than one LocationDataFragment.
        val page = screens(activity.supportFragmentManager).filterIsInstance<LocationDataFragment>().first { it.isResumed }
        // Forces a measure and a 1000 by 2000 layout so the RecyclerView has children to read.
        // Each row's first TextView holds the name on its first line, the coordinates on its
        // second and the tags on its last.
        val list = (page.requireView() as RecyclerView).apply { measure(0, 0); layout(0, 0, 1000, 2000) }
        return List(list.childCount) { ((list.getChildAt(it) as ViewGroup).getChildAt(0) as TextView).text.toString() }
    }

    /** Picks [item] from the menu of the first row of the shown page. */
    private fun pick(activity: MainActivity, item: Int) {
        val page = screens(activity.supportFragmentManager).filterIsInstance<LocationDataFragment>().first { it.isResumed }
        (page.requireView() as RecyclerView).apply { measure(0, 0); layout(0, 0, 1000, 2000) }
            .getChildAt(0).findViewById<View>(R.id.saved_menu_button)!!.performClick()
        idle()
        // The popup content is either the ListView itself or a container whose first child is the
        // ListView, and both shapes are handled.
        val items = shadowOf(app).latestPopupWindow.contentView.let { (it as? ListView) ?: (it as ViewGroup).getChildAt(0) as ListView }
        // Finds the position by menu item id rather than a fixed index; first throws if the item
        // is absent.
        items.performItemClick(null, (0 until items.adapter.count).first { (items.adapter.getItem(it) as MenuItem).itemId == item }, 0)
        idle()
    }

    @Test
    fun aRowsMenuEditsItsTags() {
        val activity = startSaveAndOpen("island")
        pick(activity, R.id.saved_rename_location)
        nameTags(activity, "Liberty", "ferry statue")
        // The last line of the only row now holds the new tags in place of island.
        assertEquals("ferry statue", rows(activity).single().lines().last())
    }

    @Test
    fun theListFollowsAChangedCoordinateFormat() {
        val activity = startSaveAndOpen()
        // "1" is DMS in the coordinate-format setting.
        PreferenceManager.getDefaultSharedPreferences(app).edit()
            .putString(app.getString(R.string.prefKeyCoordinateFormat), "1").commit()
        // Leaving the tab and coming back makes the saved list show again after the setting
        // changed.
        activity.findViewById<View>(R.id.nav_coordinate_watch)!!.performClick()
        idle()
        activity.findViewById<View>(R.id.nav_bookmarks)!!.performClick()
        idle()
        // 40.689247 degrees gives 0.689247 × 60 = 41.3548 minutes, and 0.3548 × 60 = 21.29
        // seconds. In the same way, 74.044502 gives 2 minutes and 40.21 seconds.
        assertEquals("N 40°41'21.29\", W 74°2'40.21\"", rows(activity).single().lines()[1])
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun aRowsMenuDrawsTheLocationOnItsClearPhotoAndSavesTheNewPhoto() {
        // Writes a 300 by 200 JPEG under my_files in external files to serve as the row's clear
        // photo.
        val clear = File(app.getExternalFilesDir(null), "my_files/clear.jpg").apply {
            parentFile!!.mkdirs()
            outputStream().use { Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, it) }
        }
        // The UPDATE has no WHERE, so it sets the clear photo on every row; only Liberty exists
        // here.
        val activity = startSaveAndOpen { sql("UPDATE locations SET clear_photo_path = ?", clear.path) }
        pick(activity, R.id.saved_edit_photo)
        val preview = screens(activity.supportFragmentManager).filterIsInstance<StylePreviewFragment>().single()
        // Waits until the style pager has at least one page before pressing the shutter.
        await { preview.binding.pager.adapter?.itemCount?.takeIf { it > 0 } }
        preview.binding.shutterButton.performClick()
        // Waits for a ResultDisplayFragment whose dialog exists, then confirms it.
        val shown = await { screens(activity.supportFragmentManager).filterIsInstance<ResultDisplayFragment>().firstOrNull()?.takeIf { it.dialog != null } }
        (shown.dialog as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        val drawn = shown.drawResult.drawResult.outputFile.path
        // await returns the first non-null photo_path, which must already be the drawn output
        // file.
        assertEquals(drawn, await {
            LocationDatabase.instance!!.openHelper.readableDatabase.query("SELECT photo_path FROM locations")
                .use { c -> c.moveToNext(); c.getString(0) }
        })
        // The row is now on the photo page.
        screens(activity.supportFragmentManager).filterIsInstance<SavedFragment>().single().requireBinding().tabLayout.getTabAt(1)!!.select()
        idle()
        // Once photo_path is set, the row shows on the second tab.
        assertEquals("Liberty", rows(activity).single().lines().first())
    }

    @Test
    fun deleteAllRemovesEveryRow() {
        // Saves a second row, Ellis, and marks Liberty synced, so delete-all meets one synced and
        // one unsynced row.
        val activity = startSaveAndOpen {
            it.findViewById<View>(R.id.saveFileButton)!!.performClick()
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS)
            nameTags(it, "Ellis", "")
            sql("UPDATE locations SET synced = 1 WHERE name = ?", "Liberty")
        }
        shadowOf(activity).clickMenuItem(R.id.saved_delete_all)
        idle()
        // Delete-all only takes effect after the positive button of its confirm dialog is pressed.
        dialog(activity, "DeleteAllConfirmDialog").getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        idle()
        assertEquals(emptyList<String>(), rows(activity))
        // Also counts the table, so the rows are gone from storage and not only from the screen.
        assertEquals(0, LocationDatabase.instance!!.openHelper.readableDatabase.query("SELECT name FROM locations").use { it.count })
    }
}
