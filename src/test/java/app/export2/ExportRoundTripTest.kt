/*
 * Gets the TrackExporter that the saved-tab view model receives from the Hilt component, exports
 * two saved locations in each numbered format, and imports the produced file back. For formats 0
 * to 2 the result must match PartialSuccess values holding only position, name, read time and
 * altitude. Format 4 must match whole Success records, and format 3 the same except that tags use
 * "," instead of ";". Broken XML, zips lacking the expected entry, a non-zip, and CSVs without
 * coordinates must give a failed Result. The database singleton is closed and cleared after each
 * test.
 */
package app.export2

import android.app.Application
import androidx.lifecycle.SavedStateHandle
import androidx.test.core.app.ApplicationProvider
import app.export.TrackExporter
import app.export.toExportPoint
import com.melralor.gps.location.ui.saved.SavedViewModelImpl
import dagger.hilt.internal.GeneratedComponentManagerHolder
import di.AppComponent
import di.ViewModelComponentImpl
import extensions.toSavedLocation
import java.io.File
import java.util.zip.ZipEntry
import java.util.zip.ZipOutputStream
import kotlinx.coroutines.runBlocking
import kotlinx.datetime.Instant
import com.melralor.gps.location.model.database.LocationDatabase
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The saved tab's exporter and importer (the graph's TrackExporter): each format round-trips; bad files are refused. */
@RunWith(RobolectricTestRunner::class)
class ExportRoundTripTest {
    private val app = ApplicationProvider.getApplicationContext<Application>()
    /**
     * Builds the view-model component by hand from the app component with an empty
     * SavedStateHandle and looks up the provider by class name; getValue throws if no provider is
     * registered under that name.
     */
    private val exporter: TrackExporter = (ViewModelComponentImpl((app as GeneratedComponentManagerHolder).generatedComponent() as AppComponent,
        SavedStateHandle()).viewModelProviders.getValue(SavedViewModelImpl::class.java.name).get() as SavedViewModelImpl).trackExporter
    /**
     * The second row has no name, altitude, tags or satellites, which covers absent fields.
     * mapIndexed gives the ids "id0" and "id1".
     */
    private val rows = listOf(
        ExportData(52.25, 21.0, "Home", saveDate = Instant.parse("2024-05-01T10:15:30Z"),
            locationReadDate = Instant.parse("2024-05-01T10:15:00Z"), altitude = 110.5, tags = "a;b", numberOfSatellites = 9),
        ExportData(-33.5, 151.25, null, saveDate = Instant.parse("2024-06-02T08:00:00Z"),
            locationReadDate = Instant.parse("2024-06-02T07:59:00Z")),
    ).mapIndexed { i, it -> it.toSavedLocation("id$i") }

    /**
     * getOrThrow surfaces an export failure, and single() requires the pair's first element to
     * hold exactly one file.
     */
    private fun export(type: Int): File = runBlocking { exporter.exportFiles(rows, type).getOrThrow().first.single() }
    /**
     * Unchecked cast: each element is the per-row result of parsing.
     */
    private fun import(file: File): Result<List<*>> = runBlocking { exporter.resolveFile(file) } as Result<List<*>>
    private fun file(name: String, text: String) = File(app.cacheDir, name).apply { writeText(text) }
    private fun zip(name: String, entry: String, text: String) = File(app.cacheDir, name).apply {
        // use() closes the stream, which finishes the zip so it can be read.
        ZipOutputStream(outputStream()).use { it.putNextEntry(ZipEntry(entry)); it.write(text.toByteArray()) }
    }

    @After
    fun closeDatabase() { LocationDatabase.instance?.close(); LocationDatabase.instance = null }

    /**
     * The file name is the assertion message, so a failure shows which case was accepted.
     */
    private fun assertRefused(file: File) = assertTrue(file.name, import(file).isFailure)

    @Test
    fun gpxAndKmlKeepPositionNameTimeAndAltitudeAndBrokenXmlIsRefused() {
        for (type in listOf(0, 1, 2)) {
            val expected = rows.map { toExportPoint(it) }.map {
                PartialSuccess(PartialExportData(it.latitude, it.longitude, it.name, it.locationReadDate, it.altitude))
            }
            assertEquals("type $type", expected, import(export(type)).getOrThrow())
        }
        assertRefused(file("broken.gpx", "<gpx><wpt lat=\"1\" lon=\"2\"></gpx>"))
        assertRefused(file("broken.kml", "<kml><Placemark>"))
        assertRefused(zip("nokml.kmz", "doc.txt", "<kml/>"))
        // The first waypoint lacks lat and becomes an Error element, while the second still
        // parses. The import as a whole succeeds.
        val partly = import(file("partly.gpx", "<gpx><wpt lon=\"2\"/><wpt lat=\"1\" lon=\"2\"/></gpx>")).getOrThrow()
        assertTrue(partly[0] is Error)
        assertEquals(PartialSuccess(PartialExportData(1.0, 2.0, null, null, null)), partly[1])
    }

    @Test
    fun myGpsKeepsEveryFieldAndAZipWithoutItsListIsRefused() {
        assertEquals(rows.map { Success(toExportPoint(it)) }, import(export(4)).getOrThrow())
        assertRefused(zip("empty.mygps", "other.json", "[]"))
        assertRefused(file("plain.mygps", "not a zip"))
    }

    @Test
    fun csvKeepsTheColumnsAndAFileWithoutCoordinatesIsRefused() {
        // Worked example: the tags "a;b" come back as "a,b".
        val expected = rows.map { Success(toExportPoint(it).let { e -> e.copy(tags = e.tags?.replace(";", ",")) }) }
        assertEquals(expected, import(export(3)).getOrThrow())
        // The header has no latitude column.
        assertRefused(file("nolat.csv", "name;longitude\nHome;21.0"))
        // Only blank lines, so there is no header at all.
        assertRefused(file("empty.csv", "\n\n"))
    }
}
