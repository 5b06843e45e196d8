package launcher

import android.Manifest
import android.app.Activity
import android.app.Application
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.location.Location
import android.location.LocationManager
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.test.core.app.ApplicationProvider
import java.io.File
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowLooper

/**
 * The Start command (see README): starts the app under Robolectric as a user would. Not a test:
 * surefire leaves it out of the normal run, and `-Dtest=StartApp` runs it.
 *
 * The application is the one the manifest names (Robolectric creates it), with the providers
 * the manifest registers (the start-up one attaches the process lifecycle that the app's location
 * reader follows); the activity is the manifest's launcher activity. Location permission is granted as a user would grant it, then
 * the platform LocationManager is given the location from -Dlat/-Dlon (and -Dalt, -Dacc). The
 * texts on the screen are printed and the window is written as a PNG to -Dpng.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class StartApp {

    @Test
    fun start() {
        val app = ApplicationProvider.getApplicationContext<Application>()
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)

        // The account server (stand-in) on a free local port; the app's API client is pointed at it.
        server.AccountServer().start()
        // Robolectric creates no manifest providers; the platform creates them at process start.
        setupManifestProviders(app)
        val launch = requireNotNull(app.packageManager.getLaunchIntentForPackage(app.packageName)) {
            "the manifest names no launcher activity"
        }
        @Suppress("UNCHECKED_CAST")
        val activityClass = Class.forName(requireNotNull(launch.component).className) as Class<out Activity>
        val controller = Robolectric.buildActivity(activityClass, launch).setup()
        ShadowLooper.idleMainLooper()

        val location = Location(LocationManager.GPS_PROVIDER).apply {
            latitude = System.getProperty("lat", "48.858370").toDouble()
            longitude = System.getProperty("lon", "2.294481").toDouble()
            System.getProperty("alt")?.let { altitude = it.toDouble() }
            accuracy = System.getProperty("acc", "5").toFloat()
            time = System.currentTimeMillis()
        }
        val locationManager = app.getSystemService(Context.LOCATION_SERVICE) as LocationManager
        shadowOf(locationManager).simulateLocation(location)
        ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS)

        val activity = controller.get()
        println("Application: ${app.javaClass.name}; activity: ${activity.javaClass.name}")
        println("Texts on the screen:")
        texts(activity.window.decorView).forEach { println("  $it") }

        val decor = activity.window.decorView
        val bitmap = Bitmap.createBitmap(decor.width.coerceAtLeast(1), decor.height.coerceAtLeast(1), Bitmap.Config.ARGB_8888)
        decor.draw(Canvas(bitmap))
        val png = File(System.getProperty("png", "target/start.png")).absoluteFile
        png.parentFile?.mkdirs()
        png.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("Window written to $png")
    }

    private fun texts(view: View): List<String> {
        if (view.visibility != View.VISIBLE) return emptyList()
        val own = if (view is TextView && view.text.isNotEmpty()) listOf(view.text.toString()) else emptyList()
        val children = if (view is ViewGroup) (0 until view.childCount).flatMap { texts(view.getChildAt(it)) } else emptyList()
        return own + children
    }
}
