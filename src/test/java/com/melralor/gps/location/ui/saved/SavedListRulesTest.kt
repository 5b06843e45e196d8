/*
 * Checks the saved list's sort, filter and export rules in two ways: pure calls on rows built in
 * memory, and a full app started under Robolectric. The helpers fix and row build
 * SavedLocationData values directly, so the sort and filter tests need no activity, database or
 * looper. Only the export test builds MainActivity, saves two locations through the home screen
 * and drives the menu. Static state touched here is reset in closeApp after each test so the next
 * test starts from nothing: the database singleton, the owned purchases, the startup initializer
 * and FileProvider's cache.
 */
package com.melralor.gps.location.ui.saved

import android.Manifest
import android.app.Application
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.location.Location
import android.location.LocationManager
import android.net.Uri
import android.os.SystemClock
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.core.content.FileProvider
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.SavedStateHandle
import androidx.startup.AppInitializer
import androidx.test.core.app.ApplicationProvider
import app.dialogs.EditNameTagsDialog
import app.filter.ui.FilterViewModel
import app.location.LocationAddress
import app.location.PhotoPath
import app.location.SavedLocationData
import app.location.SortType
import app.location.model.LatLngInput
import app.profileinstaller.ProfileInstallerOps
import app.time.ReadDate
import app.valnonix.ValnoNixRegistry
import com.quanoria.android.apps.billing.lib.android.ui.billing.BillingFragment
import com.melralor.gps.location.R
import com.melralor.gps.location.model.database.LocationDatabase
import com.melralor.gps.location.ui.MainActivity
import filter.FilterStore
import java.time.Instant
import java.time.LocalDate
import java.time.ZoneId
import java.util.concurrent.TimeUnit
import launcher.setupManifestProviders
import mapping.toLocationData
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
import search.filter.ContainsPhrase
import search.filter.FromDate
import search.filter.SearchFilter
import text.LocalizedText

/** The saved list's sort and filter rules (the app's own ProfileInstallerOps, filter screen and store) and its whole-list export. */
@RunWith(RobolectricTestRunner::class)
class SavedListRulesTest {
    private val app = ApplicationProvider.getApplicationContext<Application>()
    /**
     * Set only by the export test. It stays null in the pure tests, so the safe calls in closeApp
     * skip the activity teardown there.
     */
    private var controller: ActivityController<MainActivity>? = null
    /**
     * The default save day of row and the anchor of every date bound in the filter test; ranges
     * are built as whole days before and after it.
     */
    private val day = LocalDate.of(2024, 5, 2)

    /**
     * The order matters. The activity is torn down and the looper idled first, so its pending work
     * finishes before the database it may still use is closed.
     */
    @After
    fun closeApp() {
        controller?.pause()?.stop()?.destroy()
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS)
        LocationDatabase.instance?.close()
        // Nulling the closed singleton makes the next test open a new database instead of reaching
        // a closed one.
        LocationDatabase.instance = null
        // Drops the premium purchase set by the export test, so a later test starts unpaid.
        BillingClient.owned.clear()
        // Clears AppInitializer's static instance by reflection so a new application instance runs
        // its startup initializers again. The next line empties FileProvider's static cache the
        // same way.
        AppInitializer::class.java.getDeclaredField("sInstance").apply { isAccessible = true }.set(null, null)
        (FileProvider::class.java.getDeclaredField("sCache").apply { isAccessible = true }.get(null) as HashMap<*, *>).clear()
    }

    /**
     * Builds the app's location data by handing a plain Location to toLocationData with
     * LatLngInput. This runs inside runBlocking, so the result is ready when fix returns. The
     * millis become the Location's time, which row passes on as the read time.
     */
    private fun fix(lat: Double, lon: Double, millis: Long = 0) =
        kotlinx.coroutines.runBlocking { Location("").apply { latitude = lat; longitude = lon; time = millis }.toLocationData(LatLngInput) }

    /** A saved row read at [readMillis], saved on [saved]. */
    private fun row(name: String?, lat: Double, lon: Double, readMillis: Long, saved: LocalDate = day, tags: String? = null, city: String? = null) =
        SavedLocationData(name ?: "-", name, PhotoPath(null, null), PhotoPath(null, null), false,
            ReadDate(saved.atTime(12, 0).atZone(ZoneId.systemDefault()).toInstant()), tags, null, null,
            fix(lat, lon, readMillis).coordinate, null, null, LocationAddress(city, null, null, null))

    /**
     * it.name is the nullable name given to row, so an unnamed row shows here as null rather than
     * as the dash.
     */
    private fun names(rows: List<SavedLocationData>) = rows.map { it.name }

    @Test
    fun eachSortOrderOrdersTheRowsByNameReadTimeOrDistance() {
        // Measured from here, Alpha is about 0.1 km away, bravo about 4 km and Charlie about 35
        // km, so both distance orders are unambiguous.
        val here = fix(40.689247, -74.044502)
        // Alpha is nearest and read first, bravo (lower case) read last, Charlie farthest.
        val rows = listOf(row("bravo", 40.70, -74.0, 3000), row("Alpha", 40.69, -74.045, 1000), row("Charlie", 41.0, -74.0, 2000))
        // Runs every SortType entry on the same input, so a new enum entry makes the map
        // comparison fail until it gets an expected order.
        val orders = SortType.entries.associateWith { names(ProfileInstallerOps.sortLocations(rows, here, it)) }
        // A_TO_Z puts lower-case bravo between Alpha and Charlie, so the name order ignores case.
        // The read-time orders follow the millis 1000, 2000 and 3000 given to Alpha, Charlie and
        // bravo.
        assertEquals(mapOf(
            SortType.A_TO_Z to listOf("Alpha", "bravo", "Charlie"), SortType.Z_TO_A to listOf("Charlie", "bravo", "Alpha"),
            SortType.NEW_TO_OLD to listOf("bravo", "Charlie", "Alpha"), SortType.OLD_TO_NEW to listOf("Alpha", "Charlie", "bravo"),
            SortType.DISTANCE_ASC to listOf("Alpha", "bravo", "Charlie"), SortType.DISTANCE_DESC to listOf("Charlie", "bravo", "Alpha"),
        ), orders)
        // With no current location the distance orders keep the list as it is; a row without a name comes first from A.
        assertEquals(names(rows), names(ProfileInstallerOps.sortLocations(rows, null, SortType.DISTANCE_DESC)))
        // The unnamed row is appended last to the input and still comes out first, so the sort
        // moved it rather than kept it in place.
        assertEquals(null, ProfileInstallerOps.sortLocations(rows + row(null, 0.0, 0.0, 0), here, SortType.A_TO_Z).first().name)
    }

    @Test
    fun theFiltersLeaveTheRowsWhoseTextOrTagsHoldThePhraseAndWhoseSaveDayIsInTheRange() {
        // Liberty is saved the day before with only a city, Ellis on the test day with mixed-case
        // tags, and Pier the day after with lower-case tags.
        val rows = listOf(row("Liberty", 40.69, -74.04, 0, day.minusDays(1), city = "New York"),
            row("Ellis", 40.699, -74.039, 0, day, "island FERRY"), row("Pier", 40.7, -74.0, 0, day.plusDays(1), "ferry"))
        // Applies all given filters as one set and returns the surviving names in input order. In
        // the last case Ellis holds the phrase but lies outside the range and is dropped, so every
        // filter must hold.
        fun shown(vararg filters: search.filter.Filter) = names(ProfileInstallerOps.filterLocations(rows, null, filters.toSet()))
        // A null bound leaves that side open. For example, dates(day, null) keeps Ellis and Pier,
        // while dates(null, day minus one) keeps only Liberty.
        fun dates(from: LocalDate?, to: LocalDate?) = FromDate(from?.let(::LocalizedText), to?.let(::LocalizedText))
        // The phrase is looked for in any case in the name, address and tags; both bounds of the range are days included.
        assertEquals(listOf(listOf("Ellis", "Pier"), listOf("Liberty"), listOf("Ellis"), listOf("Ellis", "Pier"), listOf("Liberty"), listOf("Pier")),
            listOf(shown(ContainsPhrase("Ferry")), shown(ContainsPhrase("york")), shown(dates(day, day)), shown(dates(day, null)),
                shown(dates(null, day.minusDays(1))), shown(ContainsPhrase("ferry"), dates(day.plusDays(1), day.plusDays(9)))))
        // The filter screen makes no filter of blank text or of a range whose start is after its end, and trims the phrase.
        val form = FilterViewModel(SavedStateHandle(mapOf("filters" to emptyList<search.filter.Filter>())))
        // Both rounds fix the start at the test day. The first gives a padded phrase and an end
        // one day later, which yields a trimmed ContainsPhrase and a two-day range. The second
        // gives a blank phrase and an end a day before the start, which yields no filter at all.
        val formFilters = listOf(" ferry " to "2024-05-03", "  " to "2024-05-01").map { (text, to) ->
            form.applyFilterState(SearchFilter("", "", "", "", "2024-05-02", to, text, false, false, emptySet()))
            // Read right after each applyFilterState. The empty second result shows that the
            // earlier selection is replaced, not added to.
            form.selectedFilters.value
        }
        assertEquals(listOf(setOf(ContainsPhrase("ferry"), dates(day, day.plusDays(1))), emptySet()), formFilters)
        // The filters set are kept in the store and read back from it.
        ValnoNixRegistry.setDataFilters(formFilters[0] + dates(null, day))
        // A new FilterStore is built after the write, so it must read the set back through the
        // registry: the form's two filters plus an end-only range.
        assertEquals(formFilters[0] + dates(null, day), FilterStore().filters)
        // Resets the stored filters to empty so that later tests see no active filter.
        ValnoNixRegistry.setDataFilters(emptySet())
    }

    /**
     * Walks the fragment tree depth-first, each fragment followed by its children, because dialogs
     * and pages can sit in other fragments' child managers.
     */
    private fun screens(manager: FragmentManager): List<Fragment> =
        manager.fragments.flatMap { listOf(it) + screens(it.childFragmentManager) }

    /**
     * Twenty rounds of 100 ms looper time, each with a short real sleep, so work on other threads
     * can post its results back to the main thread.
     */
    private fun idle() = repeat(20) { ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS); Thread.sleep(20) }

    /** Saves [name] on the home screen of [activity] at the location given then. */
    private fun save(activity: MainActivity, name: String, lat: Double, lon: Double) {
        // Reads the latitude text on the home screen. save waits for it to change, which shows
        // that the simulated fix has reached the screen.
        val shown = { activity.findViewById<TextView>(R.id.front_latitude_text)!!.text.toString() }
        val before = shown()
        // The fix is stamped with the current wall clock and elapsed-realtime clock and given an
        // accuracy of 4 m.
        shadowOf(app.getSystemService(Context.LOCATION_SERVICE) as LocationManager).simulateLocation(
            Location(LocationManager.GPS_PROVIDER).apply {
                latitude = lat; longitude = lon; accuracy = 4f; time = System.currentTimeMillis()
                elapsedRealtimeNanos = SystemClock.elapsedRealtimeNanos()
            })
        // Idles in up to 100 rounds while the latitude text is unchanged. Once it changes, the
        // remaining rounds do nothing, and the loop goes on either way.
        repeat(100) { if (shown() == before) { ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS); Thread.sleep(20) } }
        activity.findViewById<View>(R.id.saveFileButton)!!.performClick()
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS)
        // single() fails unless exactly one name dialog is open, so each save must close its
        // dialog before the next save starts.
        val dialog = screens(activity.supportFragmentManager).filterIsInstance<EditNameTagsDialog>().single().dialog as AlertDialog
        dialog.findViewById<EditText>(R.id.name)!!.setText(name)
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        idle()
    }

    @Test
    fun theMenusExportWritesEveryRowIntoOneSharedFileForPremiumOnly() {
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
        setupManifestProviders(app)
        // Starts MainActivity with the package's launch intent and keeps the controller so
        // closeApp can tear it down.
        val activity = Robolectric.buildActivity(MainActivity::class.java,
            app.packageManager.getLaunchIntentForPackage(app.packageName)).setup().also { controller = it }.get()
        save(activity, "Liberty", 40.689247, -74.044502)
        save(activity, "Ellis", 40.699, -74.039)
        // Switches to the saved tab, whose options menu holds the export item.
        activity.findViewById<View>(R.id.nav_bookmarks)!!.performClick()
        idle()
        // Unpaid, the export opens the premium screen instead.
        shadowOf(activity).clickMenuItem(R.id.saved_export_all)
        idle()
        // No purchase is set yet, so the export shows a BillingFragment somewhere in the fragment
        // tree.
        assertEquals(true, screens(activity.supportFragmentManager).any { it is BillingFragment })
        // Back closes the premium screen, so the second menu click starts again from the saved
        // tab.
        activity.onBackPressedDispatcher.onBackPressed()
        idle()
        // Marks premium as owned for the second try; closeApp clears it.
        BillingClient.setPurchase("premium")
        shadowOf(activity).clickMenuItem(R.id.saved_export_all)
        idle()
        // Finds the export-type picker by its fragment tag; single fails unless exactly one is
        // open.
        val picker = (screens(activity.supportFragmentManager).single { it.tag == "ExportTypePickerDialog" } as DialogFragment).dialog as AlertDialog
        // Clicks the fourth entry by position, so this depends on the picker's item order.
        picker.listView.performItemClick(null, 3, 0)
        var sent: Intent? = null
        // The started activity carries the share intent in EXTRA_INTENT. Up to 50 rounds poll the
        // started activities and idle between tries, and sent ?: keeps the first one found.
        repeat(50) { sent = sent ?: shadowOf(app).nextStartedActivity?.getParcelableExtra(Intent.EXTRA_INTENT); if (sent == null) idle() }
        val file = sent!!.getParcelableExtra<Uri>(Intent.EXTRA_STREAM)!!
        // The shared file is a content Uri under the app's own FileProvider authority.
        assertEquals("com.melralor.gps.location.provider", file.authority)
        // Reads the file back through the provider. Each saved name must appear on some line, so
        // both rows went into the one file.
        val lines = app.contentResolver.openInputStream(file)!!.bufferedReader().readLines()
        assertEquals(listOf(true, true), listOf("Liberty", "Ellis").map { name -> lines.any { name in it } })
    }
}
