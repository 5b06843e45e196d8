/*
 * Runs DrawResultSaver end to end on a generated JPEG. It draws the location rows onto a new photo
 * under the app's my_files folder and writes GPS data into both the new and the original file.
 * Settings live in the "settings" preferences file: setting writes them directly, and the saver
 * reads them through a SharedPreferencesDataStore on the same file, so a value committed before
 * save takes effect. Native graphics mode makes bitmaps really encode, decode and draw, so the
 * test can inspect pixels and file sizes.
 */
package app.drawing

import android.app.Application
import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import androidx.exifinterface.media.ExifInterface
import androidx.test.core.app.ApplicationProvider
import app.datastore.SharedPreferencesDataStore
import app.download.AppSettings
import app.download.MediaFileManager
import app.draw.DrawManager
import app.location.LocationAddress
import app.location.NewLocationData
import app.location.model.Gps
import app.location.model.MCoordinate
import app.location.model.MLatLng
import app.location.model.MValueWithAccuracy
import app.overlay.ImageSource
import app.time.ReadDate
import java.io.File
import java.time.Instant
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode
import t4.AppLifecycleManager

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class DrawResultSaverTest {
    private val application = ApplicationProvider.getApplicationContext<Application>()
    /**
     * Wraps the same "settings" file that setting writes to.
     */
    private val store = SharedPreferencesDataStore(application.getSharedPreferences("settings", Context.MODE_PRIVATE), "settings")

    /**
     * Latitude, longitude and altitude 12.5 are expected back in both files' EXIF. The other
     * values only give the rows something to draw.
     */
    private val location = NewLocationData(
        coordinate = MCoordinate(MLatLng(40.705704, -73.99636), ReadDate(Instant.parse("2024-05-01T10:15:30Z")), 4.0, Gps),
        altitude = MValueWithAccuracy(12.5, 1.0),
        altitudeApi = null,
        address = LocationAddress("10001 New York", "NY", "USA", "5th Avenue 1"),
        satelliteInfo = null,
    )

    private fun setting(key: String, value: String) {
        application.getSharedPreferences("settings", Context.MODE_PRIVATE).edit().putString(key, value).commit()
    }

    /**
     * Writes a fresh uniform dark 600 × 400 JPEG at quality 100 over the same cache path on each
     * call, so every save starts from the same input.
     */
    private fun photo(): File = File(application.cacheDir, "picked.jpg").apply {
        val bitmap = Bitmap.createBitmap(600, 400, Bitmap.Config.ARGB_8888).apply { eraseColor(Color.rgb(30, 30, 30)) }
        outputStream().use { bitmap.compress(Bitmap.CompressFormat.JPEG, 100, it) }
    }

    /**
     * Builds a new saver for each save, so nothing carries over between calls. getOrThrow turns a
     * failed result into a test failure.
     */
    private fun save(input: File) = runBlocking {
        val saver = DrawResultSaver(
            ImageSource(application, store),
            MediaFileManager(application, Dispatchers.IO, AppLifecycleManager.instance),
            store,
            DrawManager(),
        )
        saver.processAndSave(input, null, location).getOrThrow()
    }

    @Test
    fun rowsAreDrawnOntoANewPhotoAndBothFilesCarryTheLocation() {
        val input = photo()
        val result = save(input)

        val output = result.drawResult.outputFile
        // The output is a new file in my_files under the external files directory, not the input
        // rewritten.
        assertEquals(File(application.getExternalFilesDir(null), "my_files"), output.parentFile)
        assertEquals(input, result.drawResult.inputFile)
        // The result carries back the location data it was given.
        assertEquals(location, result.locationData)

        val drawn = BitmapFactory.decodeFile(output.path)
        val original = BitmapFactory.decodeFile(input.path)
        // Drawing keeps the picked photo's dimensions.
        assertEquals(original.width to original.height, drawn.width to drawn.height)
        // With no style chosen the rows are drawn in the default style, white in the middle; the edges stay as picked.
        assertTrue(Color.red(drawn.getPixel(590, 395)) < 60)
        // Pixels at a corner and at the top centre stay near the input's red value of 30. The
        // bound of 60 leaves room for JPEG noise.
        assertTrue(Color.red(drawn.getPixel(300, 5)) < 60)
        // Counts bright pixels across the full width in rows 100 to 299. More than 100 shows text
        // was drawn, since the input has no pixel that bright.
        val textPixels = (100 until 300).sumOf { y -> (0 until 600).count { x -> Color.red(drawn.getPixel(x, y)) > 100 } }
        assertTrue(textPixels > 100)

        // Both the new photo and the original must carry the GPS tags.
        for (file in listOf(output, input)) {
            val latLong = ExifInterface(file.path).latLong!!
            assertEquals(40.705704, latLong[0], 1e-5)
            assertEquals(-73.99636, latLong[1], 1e-5)
            // getAltitude returns its 0.0 default when the tag is absent, so reading 12.5 proves
            // it was written.
            assertEquals(12.5, ExifInterface(file.path).getAltitude(0.0), 0.01)
        }
    }

    @Test
    fun photoQualityComesFromTheSettings() {
        // Written before save, which reads the quality through the store on the same file.
        setting(AppSettings.photoQualityKey.name, "0")
        val best = save(photo()).drawResult.outputFile.length()
        setting(AppSettings.photoQualityKey.name, "3")
        val low = save(photo()).drawResult.outputFile.length()
        // Choice "0" is expected to give a larger file than "3", so higher numbers mean lower
        // quality.
        assertTrue(best > low)
    }
}
