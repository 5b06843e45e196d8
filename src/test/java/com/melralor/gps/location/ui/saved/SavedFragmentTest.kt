/*
 * Runs the saved tab end to end in the real MainActivity. Each test first saves locations on the
 * home screen by simulating a GPS fix and filling in the name dialog. It then works the saved
 * tab's list, row menus, sort dialog, filter screen, photo preview, export and import. Helpers
 * find fragments by walking the whole fragment tree. They read rows from the resumed
 * LocationDataFragment's RecyclerView and pick row-menu items from the latest popup window. idle()
 * and waitFor() advance the main looper and sleep between steps, so results from other threads
 * reach the UI before each check. closeApp() resets the static state that would otherwise carry
 * into the next test.
 */
package com.melralor.gps.location.ui.saved

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.net.Uri
import com.quanoria.android.apps.gps.filter.lib.android.ui.filter.FilterFragment
import com.quanoria.android.apps.photo.explorer.lib.android.ui.PreviewFragment
import java.io.File
import com.android.billingclient.api.BillingClient
import java.time.format.DateTimeFormatter
import java.time.format.FormatStyle
import launcher.setupManifestProviders
import org.junit.Assert.assertTrue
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
import androidx.recyclerview.widget.RecyclerView
import androidx.startup.AppInitializer
import androidx.test.core.app.ApplicationProvider
import app.dialogs.EditNameTagsDialog
import androidx.core.content.FileProvider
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

/** The saved tab of the started app, over the app's own database. */
@RunWith(RobolectricTestRunner::class)
class SavedFragmentTest {
    private val app = ApplicationProvider.getApplicationContext<Application>()
    private var controller: ActivityController<MainActivity>? = null

    @After
    fun closeApp() {
        // Teardown order: finish the activity, let its posted work run, and only then close the
        // database it may still use.
        controller?.pause()?.stop()?.destroy()
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS)
        LocationDatabase.instance?.close()
        LocationDatabase.instance = null
        // A purchase set with setPurchase in one test is dropped here, so tests that do not set
        // one start without it.
        BillingClient.owned.clear()
        // Resets androidx.startup's static instance, so the next app runs its initializers again.
        AppInitializer::class.java.getDeclaredField("sInstance").apply { isAccessible = true }.set(null, null)
        // FileProvider keeps the roots of the first test that shares a file (its folders) for the process.
        (FileProvider::class.java.getDeclaredField("sCache").apply { isAccessible = true }.get(null) as HashMap<*, *>).clear()
    }

    /**
     * Depth first over every nested child manager, so dialogs and pages inside hosts are found by
     * type or tag.
     */
    private fun screens(manager: FragmentManager): List<Fragment> =
        manager.fragments.flatMap { listOf(it) + screens(it.childFragmentManager) }

    /**
     * Each call is 20 rounds of 100 ms looper time plus 20 ms real sleep, about 2 s simulated in
     * all.
     */
    private fun idle() = repeat(20) { ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS); Thread.sleep(20) }

    private fun startAndSave(name: String): MainActivity {
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
        setupManifestProviders(app)
        val launched = Robolectric.buildActivity(MainActivity::class.java,
            app.packageManager.getLaunchIntentForPackage(app.packageName)).setup()
        controller = launched
        // Every test built on this helper starts with one row saved at 40.689247, -74.044502.
        return launched.get().also { save(it, name, 40.689247, -74.044502) }
    }

    /** Saves [name] on the home screen at the location given then. */
    private fun save(activity: MainActivity, name: String, lat: Double, lon: Double, tags: String = "") {
        // Reads the home screen's latitude text afresh at each call, so a new fix shows up as a
        // change from before.
        val shown = { activity.findViewById<TextView>(R.id.front_latitude_text)!!.text.toString() }
        val before = shown()
        // The fix carries the current wall time and elapsed-realtime clock, plus a 4 m accuracy.
        shadowOf(app.getSystemService(Context.LOCATION_SERVICE) as LocationManager).simulateLocation(
            Location(LocationManager.GPS_PROVIDER).apply {
                latitude = lat; longitude = lon; accuracy = 4f; time = System.currentTimeMillis()
                elapsedRealtimeNanos = SystemClock.elapsedRealtimeNanos()
            })
        // The home screen shows the fix once the reader has completed it (address, altitude).
        repeat(100) { if (shown() == before) { ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS); Thread.sleep(20) } }
        activity.findViewById<View>(R.id.saveFileButton)!!.performClick()
        // One second of looper time lets the name dialog fragment be shown before it is looked up.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS)
        // single() fails the test unless exactly one EditNameTagsDialog is open.
        val dialog = screens(activity.supportFragmentManager).filterIsInstance<EditNameTagsDialog>().single().dialog as AlertDialog
        dialog.findViewById<EditText>(R.id.name)!!.setText(name)
        dialog.findViewById<EditText>(R.id.tags)!!.setText(tags)
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        // Lets the database write and the list refresh finish before the caller goes on.
        idle()
    }

    /**
     * single() throws if no fragment, or more than one, has this tag, so a missing dialog fails at
     * the lookup.
     */
    private fun dialog(activity: MainActivity, tag: String) =
        (screens(activity.supportFragmentManager).single { it.tag == tag } as DialogFragment).dialog as AlertDialog

    private fun list(activity: MainActivity): RecyclerView {
        // Only the page on screen is resumed; pages of other tabs may exist in the tree but are
        // skipped.
        val page = screens(activity.supportFragmentManager).filterIsInstance<LocationDataFragment>()
            .first { it.isResumed }
        // Forces a measure and a 1000 by 2000 layout, so the RecyclerView has bound rows to count
        // and read.
        return (page.requireView() as RecyclerView).apply { measure(0, 0); layout(0, 0, 1000, 2000) }
    }

    /** The rows' names and coordinates. */
    private fun textRows(activity: MainActivity): List<String> = rowTexts(activity).map { it.lines().take(2).joinToString("\n") }

    /**
     * Each row's first child is a TextView that holds all its lines: name, coordinates, date, then
     * tags when present.
     */
    private fun rowTexts(activity: MainActivity): List<String> = list(activity).let { list ->
        List(list.childCount) { ((list.getChildAt(it) as ViewGroup).getChildAt(0) as TextView).text.toString() }
    }

    /** Opens the saved tab and picks [item] from the first row's menu; gives the dialog it opens. */
    private fun openTabAndPick(activity: MainActivity, item: Int, tag: String): AlertDialog {
        // pick() reopens the saved tab first, so this works from any screen.
        pick(activity, item)
        return dialog(activity, tag)
    }

    private fun pick(activity: MainActivity, item: Int) {
        activity.findViewById<View>(R.id.nav_bookmarks)!!.performClick()
        idle()
        pickOnPage(activity, item)
    }

    /** Picks [item] from the menu of the shown page's first row. */
    private fun pickOnPage(activity: MainActivity, item: Int) {
        // waitFor retries until the first row exists, since the list may still be loading.
        waitFor { list(activity).getChildAt(0) }.findViewById<View>(R.id.saved_menu_button)!!.performClick()
        idle()
        // The row's menu is appcompat's popup: its items are the list of the latest popup window.
        val items = shadowOf(app).latestPopupWindow.contentView.let {
            (it as? ListView) ?: (it as ViewGroup).getChildAt(0) as ListView
        }
        // first() throws when no menu entry has this id; the adapter position, not the id, is what
        // performItemClick needs.
        val position = (0 until items.adapter.count).first { (items.adapter.getItem(it) as MenuItem).itemId == item }
        items.performItemClick(null, position, 0)
        idle()
    }

    @Test
    fun theSavedTabListsALocationSavedOnTheHomeScreen() {
        val activity = startAndSave("Liberty")
        activity.findViewById<View>(R.id.nav_bookmarks)!!.performClick()
        idle()
        // Coordinates show with six decimals, as stored from the simulated fix.
        assertEquals(listOf("Liberty\n40.689247, -74.044502"), textRows(activity))
    }

    @Test
    fun aRowsMenuDeletesTheLocationAfterTheConfirmation() {
        val activity = startAndSave("Liberty")
        val dialog = openTabAndPick(activity, R.id.saved_delete_location, "DeleteConfirmDialog")
        assertEquals("Delete location", dialog.findViewById<TextView>(android.R.id.message)!!.text.toString())
        assertEquals("Cancel", dialog.getButton(DialogInterface.BUTTON_NEGATIVE).text.toString())
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        idle()
        // After the confirmation the only saved row is gone, so the list is empty.
        assertEquals(emptyList<String>(), textRows(activity))
    }

    @Test
    fun aRowsMenuRenamesTheLocation() {
        val activity = startAndSave("Liberty")
        val dialog = openTabAndPick(activity, R.id.saved_rename_location, "NameTagsDialog")
        dialog.findViewById<EditText>(R.id.name)!!.setText("Ellis")
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        idle()
        // Only the name changes; the coordinates stay those of the first save.
        assertEquals(listOf("Ellis\n40.689247, -74.044502"), textRows(activity))
    }

    @Test
    fun theMenusSortDialogOrdersTheListInEachOfItsOrders() {
        val activity = startAndSave("Bravo")
        // Advances the looper clock by 60 s between the two saves, so Alpha is saved later than
        // Bravo.
        ShadowLooper.idleMainLooper(60, TimeUnit.SECONDS)
        // Alpha is also the last simulated fix, so it is the nearest place for the distance
        // orders.
        save(activity, "Alpha", 40.7, -74.0)
        activity.findViewById<View>(R.id.nav_bookmarks)!!.performClick()
        idle()
        // Opens the sort dialog six times and clicks positions 0 to 5 in turn, recording the row
        // names after each.
        val orders = List(6) { order ->
            shadowOf(activity).clickMenuItem(R.id.saved_sort)
            idle()
            dialog(activity, "SortDialog").listView.performItemClick(null, order, 0)
            idle()
            textRows(activity).map { it.substringBefore("\n") }
        }
        // Newest, oldest, A-Z, Z-A, nearest, farthest first; Alpha is the newer and the current place.
        val (ab, ba) = listOf("Alpha", "Bravo") to listOf("Bravo", "Alpha")
        assertEquals(listOf(ab, ba, ab, ba, ab, ba), orders)
        // The dialog opens on the order chosen last (farthest first).
        shadowOf(activity).clickMenuItem(R.id.saved_sort)
        idle()
        // Position 5 is the last one clicked, so the dialog must open with it checked.
        assertEquals(5, dialog(activity, "SortDialog").listView.checkedItemPosition)
    }

    @Test
    fun theFilterScreenLeavesTheLocationsWhoseNameOrTagsHoldThePhrase() {
        val activity = startAndSave("Liberty")
        // Only Ellis has tags; the phrase below is found in them and not in either name.
        save(activity, "Ellis", 40.699, -74.039, "island ferry")
        activity.findViewById<View>(R.id.nav_bookmarks)!!.performClick()
        idle()
        shadowOf(activity).clickMenuItem(R.id.saved_open_filters)
        idle()
        val filter = screens(activity.supportFragmentManager).filterIsInstance<FilterFragment>().single()
        // Upper case against the lower-case tag "island ferry", so a match also shows the search
        // ignores case.
        filter.binding().searchText.setText("FERRY")
        filter.binding().filterButton.performClick()
        idle()
        activity.onBackPressedDispatcher.onBackPressed()
        idle()
        // Liberty, which has no tags and a name without the phrase, drops out.
        assertEquals(listOf("Ellis"), textRows(activity).map { it.substringBefore("\n") })
    }

    @Test
    fun theFilterScreensDateRangeLeavesTheLocationsSavedInItAndTheClearButtonShows() {
        val activity = startAndSave("Liberty")
        activity.findViewById<View>(R.id.nav_bookmarks)!!.performClick()
        idle()
        shadowOf(activity).clickMenuItem(R.id.saved_open_filters)
        idle()
        // Rows are stamped with the current date at save time, so the ranges are built around
        // today.
        val today = java.time.LocalDate.now()
        // From tomorrow: today's location is out; then from today to today: it is in.
        val shown = listOf(today.plusDays(1) to today.plusDays(2), today to today).map { (from, to) ->
            val filter = screens(activity.supportFragmentManager).filterIsInstance<FilterFragment>().single()
            // The button named clearStartDateButton opens the "FromDateDialog" picker; the next
            // button opens "ToDateDialog".
            pickDate(activity, filter, filter.binding().clearStartDateButton, "FromDateDialog", from)
            pickDate(activity, filter, filter.binding().starToEndButton, "ToDateDialog", to)
            filter.binding().filterButton.performClick()
            idle()
            activity.onBackPressedDispatcher.onBackPressed()
            idle()
            val rows = textRows(activity).map { it.substringBefore("\n") }
            // The action button's visibility is recorded with the rows, since a filter is set in
            // both rounds.
            val clear = screens(activity.supportFragmentManager).filterIsInstance<SavedFragment>().single().requireBinding().actionButton.visibility
            // Reopens the filter screen for the next round; that is why each round looks
            // FilterFragment up afresh.
            shadowOf(activity).clickMenuItem(R.id.saved_open_filters)
            idle()
            rows to clear
        }
        // Round one (tomorrow to the day after) leaves no rows, and round two (today to today)
        // leaves Liberty; the button shows in both.
        assertEquals(listOf(emptyList<String>() to View.VISIBLE, listOf("Liberty") to View.VISIBLE), shown)
    }

    /** Taps [button] of the filter screen and confirms [date] in the date picker it opens. */
    private fun pickDate(activity: MainActivity, filter: FilterFragment, button: View, tag: String, date: java.time.LocalDate) {
        button.performClick()
        idle()
        val picker = dialog(activity, tag)
        // DatePicker months run from 0, so a March date with monthValue 3 is passed as 2.
        findPicker(picker.window!!.decorView).updateDate(date.year, date.monthValue - 1, date.dayOfMonth)
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        idle()
        // A date text left empty would mean the picker's confirm did not reach the filter screen.
        assertTrue(filter.binding().run { if (tag == "FromDateDialog") fromDateText else toDateText }.text.isNotEmpty())
    }

    /**
     * Depth first; a leaf that is not a picker fails its ViewGroup cast inside runCatching and is
     * skipped. firstNotNullOf throws if no DatePicker exists anywhere.
     */
    private fun findPicker(view: View): android.widget.DatePicker = view as? android.widget.DatePicker
        ?: (0 until (view as ViewGroup).childCount).firstNotNullOf { runCatching { findPicker(view.getChildAt(it)) }.getOrNull() }

    @Test
    fun aPhotoRowsPictureOpensThePhotoFullScreen() {
        val activity = startAndSave("Liberty")
        // Writes a real 30 by 20 JPEG at quality 90, so the viewer has a decodable bitmap to show.
        val photo = File(app.getExternalFilesDir(null), "my_files/liberty.jpg").apply {
            parentFile!!.mkdirs()
            outputStream().use { android.graphics.Bitmap.createBitmap(30, 20, android.graphics.Bitmap.Config.ARGB_8888).compress(android.graphics.Bitmap.CompressFormat.JPEG, 90, it) }
        }
        // The UPDATE has no WHERE; it sets the photo path on the one saved row.
        LocationDatabase.instance!!.openHelper.writableDatabase.execSQL("UPDATE locations SET photo_path = ?", arrayOf(photo.path))
        activity.findViewById<View>(R.id.nav_bookmarks)!!.performClick()
        idle()
        // Switches to the tab at index 1, where the row shows the photo button.
        screens(activity.supportFragmentManager).filterIsInstance<SavedFragment>().single().requireBinding().tabLayout.getTabAt(1)!!.select()
        idle()
        list(activity).getChildAt(0).findViewById<View>(R.id.saved_photo_button)!!.performClick()
        idle()
        assertEquals(R.id.nav_saved_photo_preview, activity.navController().currentDestination?.id)
        // The explorer pages through the saved photos and shows this one.
        val page = waitFor { screens(activity.supportFragmentManager).firstOrNull { it.javaClass.simpleName == "PhotoViewerFragment" }?.view }
        // The drawable appears only after loading ends, so waitFor polls until it is set and then
        // checks that it is a bitmap.
        assertTrue(waitFor { page.findViewById<android.widget.ImageView>(R.id.image)!!.drawable } is android.graphics.drawable.BitmapDrawable)
        // Its Share sends the photo in the share chooser.
        screens(activity.supportFragmentManager).filterIsInstance<PreviewFragment>().single().binding.toolbar.menu.performIdentifierAction(R.id.shareImage, 0)
        idle()
        // shared() unwraps the chooser's EXTRA_INTENT, whose type must be an image.
        assertEquals("image/*", waitFor { shared() }.type)
    }

    @Test
    fun aChosenRowIsExportedInEachFormatThroughTheFileProvider() {
        // Set before launch, for the export tests that follow.
        BillingClient.setPurchase("premium")
        val shared = exportEachFormat(startAndSave("Liberty"))
        // Every file in the share is served by the app's own FileProvider authority.
        assertEquals(setOf("com.melralor.gps.location.provider"), shared.map { it.authority }.toSet())
        // Extensions in the picker's order, positions 0 to 4: gpx, kml, kmz, csv, mygps.
        assertEquals(listOf("gpx", "kml", "kmz", "csv", "mygps"), shared.map { it.lastPathSegment!!.substringAfterLast('.') })
        // Each URI must open through the content resolver and hold at least one byte.
        shared.forEach { assertTrue(app.contentResolver.openInputStream(it)!!.use { s -> s.readBytes().isNotEmpty() }) }
    }

    /** Exports the first row in each format of the export picker; gives the shared files. */
    private fun exportEachFormat(activity: MainActivity): List<Uri> = List(5) { format ->
        pick(activity, R.id.saved_export_location)
        dialog(activity, "ExportTypePickerDialog").listView.performItemClick(null, format, 0)
        idle()
        val send = waitFor { shared() }
        // The shared file's URI is the stream extra of the chooser's inner intent.
        send.getParcelableExtra<Uri>(Intent.EXTRA_STREAM)!!
    }

    @Test
    fun aFileInNoneOfTheFormatsEndsInTheImportError() {
        BillingClient.setPurchase("premium")
        val activity = startAndSave("Liberty")
        activity.findViewById<View>(R.id.nav_bookmarks)!!.performClick()
        idle()
        // The file name ends in .gpx, but its content is plain text, so import must fail.
        importFile(activity, Uri.fromFile(File(app.cacheDir, "notes.gpx").apply { writeText("no locations") }))
        val error = dialog(activity, "ErrorMessage")
        // The failure shows as the dialog tagged "ErrorMessage".
        assertEquals("Import failed", error.findViewById<TextView>(android.R.id.message)!!.text.toString())
    }

    @Test
    fun anExportedFileIsImportedBackAfterTheConfirmation() {
        BillingClient.setPurchase("premium")
        val activity = startAndSave("Liberty")
        pick(activity, R.id.saved_export_location)
        // Position 0 is GPX, the first export format.
        dialog(activity, "ExportTypePickerDialog").listView.performItemClick(null, 0, 0)
        idle()
        val gpx = waitFor { shared() }
            .getParcelableExtra<Uri>(Intent.EXTRA_STREAM)!!
        // Deleting the only row first leaves the list empty, so any row afterwards came from the
        // import.
        openTabAndPick(activity, R.id.saved_delete_location, "DeleteConfirmDialog").getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        idle()
        importFile(activity, gpx)
        // Import reads the file off the main thread, so the test polls until the confirm dialog
        // appears.
        waitFor { screens(activity.supportFragmentManager).firstOrNull { it.tag == "ImportConfirmDialog" } }
        dialog(activity, "ImportConfirmDialog").getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        waitFor { textRows(activity).takeIf { it.isNotEmpty() } }
        // The round trip keeps the name and all six decimals of each coordinate.
        assertEquals(listOf("Liberty\n40.689247, -74.044502"), textRows(activity))
    }

    /** The next share chooser started (a screen's first-time tutorial may start before it). */
    private fun shared(): Intent? = shadowOf(app).nextStartedActivity?.getParcelableExtra(Intent.EXTRA_INTENT)

    /** What [get] gives once the app's file work (on its IO threads) has ended. */
    private fun <T : Any> waitFor(get: () -> T?): T {
        // Up to 50 tries with about 2 s of looper time between them; the return inside repeat
        // leaves waitFor, because repeat is inline.
        repeat(50) { get()?.let { return it }; idle() }
        // One last try; a null here throws, which fails the test.
        return get()!!
    }

    /** Picks [uri] in the import picker that the screen's menu opens. */
    private fun importFile(activity: MainActivity, uri: Uri) {
        shadowOf(activity).clickMenuItem(R.id.saved_import)
        idle()
        // The import menu item starts a picker for a result; the test takes that request in place
        // of a real picker.
        val picker = shadowOf(activity).nextStartedActivityForResult.intent
        // Delivers RESULT_OK with the file URI as data, as a chosen file would.
        shadowOf(activity).receiveResult(picker, Activity.RESULT_OK, Intent().setData(uri))
        idle()
    }

    @Test
    fun aRowsMenuOpensTheLocationOnTheMapTab() {
        val activity = startAndSave("Liberty")
        pick(activity, R.id.saved_open_in_map)
        // Opening a location on the map must navigate to the coordinate destination.
        assertEquals(R.id.nav_coordinate, activity.navController().currentDestination?.id)
    }

    @Test
    fun aRowsMenuSharesTheLocation() {
        val activity = startAndSave("Liberty")
        pick(activity, R.id.saved_share_location)
        val text = shadowOf(app).nextStartedActivity.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
            .getStringExtra(Intent.EXTRA_TEXT)!!
        // The shared text is checked for a query parameter that carries the saved coordinates.
        assertTrue(text, text.contains("query=40.689247,-74.044502"))
    }

    @Test
    fun aRowShowsTheCoordinatesTheDateAndTheTags() {
        val activity = startAndSave("Liberty")
        save(activity, "Ellis", 40.699, -74.039, "island ferry")
        activity.findViewById<View>(R.id.nav_bookmarks)!!.performClick()
        idle()
        val row = rowTexts(activity).first { it.startsWith("Ellis") }.lines()
        // Removing the date line leaves name, coordinates to six decimals (40.699 gives
        // "40.699000") and the tags line.
        assertEquals(listOf("Ellis", "40.699000, -74.039000", "island ferry"), row - row[2])
        // parse throws if the date line is not in the short localized date-time format.
        DateTimeFormatter.ofLocalizedDateTime(FormatStyle.SHORT, FormatStyle.SHORT).parse(row[2])
    }

    @Test
    fun kmlKmzAndCsvFilesTheAppWroteAreImportedBackAfterTheConfirmation() {
        BillingClient.setPurchase("premium")
        val activity = startAndSave("Liberty")
        // Indices 1 to 3 of the picker order are kml, kmz and csv.
        val files = exportEachFormat(activity).slice(1..3)
        openTabAndPick(activity, R.id.saved_delete_location, "DeleteConfirmDialog").getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        idle()
        // Each file is imported, confirmed, read and then deleted, so the next import starts from
        // an empty list.
        val rows = files.map { file ->
            importFile(activity, file)
            waitFor { screens(activity.supportFragmentManager).firstOrNull { it.tag == "ImportConfirmDialog" } }
            dialog(activity, "ImportConfirmDialog").getButton(DialogInterface.BUTTON_POSITIVE).performClick()
            idle()
            waitFor { textRows(activity).takeIf { it.isNotEmpty() } }.also {
                openTabAndPick(activity, R.id.saved_delete_location, "DeleteConfirmDialog").getButton(DialogInterface.BUTTON_POSITIVE).performClick()
                idle()
            }
        }
        // All three files must bring back the same name and coordinates.
        assertEquals(List(3) { listOf("Liberty\n40.689247, -74.044502") }, rows)
    }
}
