/*
 * Launches the main activity under Robolectric, finds the one FrontFragment among all nested
 * fragments, and posts a fragment result under the key "StylePreviewFragment" that carries a JPEG
 * path, a style id and location data. It then steps the main looper until the dialog tagged
 * "PhotoDialog" shows a bitmap in its map preview. Finally it checks that the dialog's draw result
 * holds the same file and location and that its positive button reads "Share". The @After step
 * tears the activity down and clears AppInitializer's static instance before the next test.
 */
package app.drawing

import android.app.Application
import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.widget.ImageView
import androidx.appcompat.app.AlertDialog
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.startup.AppInitializer
import androidx.test.core.app.ApplicationProvider
import app.R
import app.dialogs.ResultDisplayFragment
import app.location.LocationAddress
import app.location.NewLocationData
import app.location.model.Gps
import app.location.model.MCoordinate
import app.location.model.MLatLng
import app.time.ReadDate
import com.melralor.gps.location.ui.MainActivity
import com.melralor.gps.location.ui.front.FrontFragment
import java.io.File
import java.time.Instant
import java.util.concurrent.TimeUnit
import launcher.setupManifestProviders
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowLooper

/** A photo drawn from the photo preview's result opens the home screen's photo result dialog. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class PhotoDialogControllerTest {
    private val app = ApplicationProvider.getApplicationContext<Application>()
    /**
     * Stays null if the test fails before launch, which is why closeApp uses safe calls
     * throughout.
     */
    private var controller: ActivityController<MainActivity>? = null

    @After
    fun closeApp() {
        controller?.pause()?.stop()?.destroy()
        // Runs work that destroy queued on the main looper, so none of it leaks into the next
        // test.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS)
        // Clears AppInitializer's cached singleton by reflection, so the next getInstance builds a
        // new one instead of reusing the one this test's start filled.
        AppInitializer::class.java.getDeclaredField("sInstance").apply { isAccessible = true }.set(null, null)
    }

    /**
     * Depth-first: each fragment is followed by everything under its child manager, so fragments
     * nested in other fragments are found too. For example, a host holding one child gives [host,
     * child].
     */
    private fun screens(manager: FragmentManager): List<Fragment> =
        manager.fragments.flatMap { listOf(it) + screens(it.childFragmentManager) }

    @Test
    fun theDrawnPhotoShowsInTheResultDialog() {
        setupManifestProviders(app)
        val launched = Robolectric.buildActivity(MainActivity::class.java,
            app.packageManager.getLaunchIntentForPackage(app.packageName)).setup()
        controller = launched
        // single() throws if there is no FrontFragment or more than one.
        val front = screens(launched.get().supportFragmentManager).filterIsInstance<FrontFragment>().single()
        // A freshly created ARGB_8888 bitmap compressed at quality 90 gives a real JPEG on disk
        // for the drawing step to decode.
        val picked = File(app.cacheDir, "picked.jpg").apply {
            outputStream().use { Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, it) }
        }
        val location = NewLocationData(
            MCoordinate(MLatLng(40.689247, -74.044502), ReadDate(Instant.parse("2024-05-01T10:15:30Z")), 4.0, Gps),
            null, null, LocationAddress(null, null, null, null), null,
        )

        // Posted on the manager that hosts the front fragment, with the bundle keys "filePath",
        // "styleId" and "additionalArgs", as a finished style preview would return them.
        front.parentFragmentManager.setFragmentResult("StylePreviewFragment",
            bundleOf("filePath" to picked.path, "styleId" to 1L, "additionalArgs" to bundleOf("routing_data" to location)))
        // Both are local functions so that every call looks the dialog and its view up again,
        // because they appear only after the drawing work finishes.
        fun shown() = front.childFragmentManager.findFragmentByTag("PhotoDialog") as ResultDisplayFragment?
        fun preview() = shown()?.dialog?.findViewById<ImageView>(R.id.mapPreview)
        // At most 100 rounds. Each round advances the looper 100 ms and sleeps 20 ms of real time
        // for background work, and does nothing once the bitmap is present, so the sleep totals at
        // most about 2 s.
        repeat(100) {
            if (preview()?.drawable !is BitmapDrawable) {
                ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS)
                Thread.sleep(20)
            }
        }

        // Throws if the dialog never appeared within the polling rounds.
        val dialog = requireNotNull(shown())
        assertEquals(picked, dialog.drawResult.drawResult.inputFile)
        assertEquals(location, dialog.drawResult.locationData)
        assertTrue(preview()?.drawable is BitmapDrawable)
        // getButton needs the shown androidx AlertDialog, so the cast fails loudly if the dialog
        // is built another way.
        assertEquals("Share", (dialog.dialog as AlertDialog).getButton(AlertDialog.BUTTON_POSITIVE).text)
    }
}
