/*
 * Starts the whole app under Robolectric with a granted location permission and a simulated GPS
 * location. It then clicks the share button and checks the banner and interstitial requests made
 * by the ad code. State kept in statics outlives a single test: owned purchases, the recorded
 * request list, stored ad errors, the last-shown time and the AppInitializer instance. closeApp
 * resets all of them after each test. The share helper asserts that the chooser opens after every
 * click, so a blocked screen fails the test at once.
 */
package advert

import android.Manifest
import android.app.Application
import android.content.Context
import android.content.Intent
import android.location.Location
import android.location.LocationManager
import android.view.View
import android.view.ViewGroup
import androidx.startup.AppInitializer
import androidx.test.core.app.ApplicationProvider
import app.ads.blocking.IxleRioStore
import app.ads.config.AdType
import app.ads2.AdsManager
import com.google.android.gms.ads.AdView
import com.facebook.appevents.g_2
import com.quanoria.android.apps.base.ui.lib.android.activity.FullscreenActivity
import com.melralor.gps.location.R
import com.melralor.gps.location.ui.MainActivity
import java.util.concurrent.TimeUnit
import kotlinx.datetime.Instant
import launcher.setupManifestProviders
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowLog
import org.robolectric.shadows.ShadowLooper
import com.android.billingclient.api.BillingClient

/** The started app's ads: the banner and the home buttons' interstitial slot (AdGate), with a network that has no fill. */
@RunWith(RobolectricTestRunner::class)
class AdvertViewerTest {
    private val unit = "ca-app-pub-3940256099942544/1033173712"
    /**
     * The key under which AdsManager.adPreferences keeps the home-click count that the tests read
     * after sharing.
     */
    private val clicks = g_2.O("InterstitialKey_interstitial")

    private val app = ApplicationProvider.getApplicationContext<Application>()
    private var controller: ActivityController<MainActivity>? = null

    @After
    fun closeApp() {
        BillingClient.owned.clear()
        h6.a_2.requests.clear()
        IxleRioStore.errors.clear()
        // Epoch zero puts the last shown ad far in the past, so the next test starts outside any
        // cooldown.
        AdsManager.lastShownTime = Instant.fromEpochMilliseconds(0L)
        controller?.pause()?.stop()?.destroy()
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS)
        // AppInitializer keeps its instance in a private static field. Clearing it by reflection
        // makes the next test's start build a new instance.
        AppInitializer::class.java.getDeclaredField("sInstance").apply { isAccessible = true }.set(null, null)
    }

    private fun start(): MainActivity {
        // Also cleared before launch, so only requests made during this start are recorded.
        h6.a_2.requests.clear()
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
        setupManifestProviders(app)
        val activity = Robolectric.buildActivity(MainActivity::class.java,
            app.packageManager.getLaunchIntentForPackage(app.packageName)).setup().also { controller = it }.get()
        // The location is posted after setup, and the main looper then runs for a second so the
        // screen receives it before any click.
        shadowOf(app.getSystemService(Context.LOCATION_SERVICE) as LocationManager).simulateLocation(
            Location(LocationManager.GPS_PROVIDER).apply {
                latitude = 40.689247
                longitude = -74.044502
                time = System.currentTimeMillis()
            })
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS)
        return activity
    }

    private fun MainActivity.share(times: Int) = repeat(times) {
        findViewById<View>(R.id.shareCurrentButton)!!.performClick()
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS)
        // The share goes on after the check each time: nothing blocks the screen.
        assertEquals(Intent.ACTION_CHOOSER, shadowOf(this).nextStartedActivity!!.action)
    }

    @Test
    fun theBannerAndEveryThirdHomeClickAskTheNetworkAndNoFillLeavesTheScreenFree() {
        val activity = start()
        // The banner AdView sits two levels down: it is the first child of the ad container's
        // first child.
        val banner = (activity.viewDB.adContainer.getChildAt(0) as ViewGroup).getChildAt(0) as AdView
        assertEquals(1, banner.requests.size)
        // Two shares only raise the count to 2 and send no interstitial request.
        activity.share(2)
        assertEquals(2, AdsManager.adPreferences.asReader()[clicks])
        assertEquals(emptyList<String>(), h6.a_2.requests)
        // The third click reaches the count at which the slot asks the network.
        activity.findViewById<View>(R.id.shareCurrentButton)!!.performClick()
        // The third asks the network through the slot's loader, behind its loading overlay; the
        // count starts anew.
        assertNotNull(activity.supportFragmentManager.findFragmentByTag("AdLoader"))
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS)
        assertEquals(Intent.ACTION_CHOOSER, shadowOf(activity).nextStartedActivity!!.action)
        assertEquals(listOf(unit), h6.a_2.requests)
        assertEquals(0, AdsManager.adPreferences.asReader()[clicks])
        // No fill: the error is kept for the unit, the overlay is gone and the no-fill check sends
        // no one to the no-ads screen.
        assertEquals(3, IxleRioStore.errors[AdType(unit)]!!.error.code)
        assertNull(activity.supportFragmentManager.findFragmentByTag("AdLoader"))
        assertTrue(ShadowLog.getLogsForTag("halo_ads_lib").any { "no_ads_fallback" in it.msg })
        // Eleven more seconds give any delayed fallback time to run. After that, the next started
        // activity, if there is one, must not be FullscreenActivity.
        ShadowLooper.idleMainLooper(11, TimeUnit.SECONDS)
        assertNotEquals(FullscreenActivity::class.java.name, shadowOf(activity).nextStartedActivity?.component?.className)
    }

    @Test
    fun noInterstitialIsAskedWithinTheCooldownOfTheLastShown() {
        val activity = start()
        // After the timestamp reset, the three shares fall within the cooldown, so no interstitial
        // is requested even at the third click.
        AdsManager.resetTimestamp()
        activity.share(3)
        assertEquals(emptyList<String>(), h6.a_2.requests)
    }

    @Test
    fun aPurchaseTurnsTheAdsOff() {
        // The purchase is set before start, so ads are already off at launch. The banner container
        // stays empty and the click key is never written (null rather than 0).
        BillingClient.setPurchase("premium")
        val activity = start()
        assertEquals(0, activity.viewDB.adContainer.childCount)
        activity.share(3)
        assertEquals(emptyList<String>(), h6.a_2.requests)
        assertNull(AdsManager.adPreferences.asReader()[clicks])
    }
}
