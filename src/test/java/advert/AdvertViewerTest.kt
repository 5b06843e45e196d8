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
import androidx.startup.InitializationProvider
import androidx.test.core.app.ApplicationProvider
import app.ads.blocking.IxleRioStore
import app.ads.config.AdType
import app.ads2.AdsManager
import com.google.android.gms.ads.AdView
import com.google.android.gms.ads.interstitial.InterstitialAd
import com.melralor.gps.location.R
import com.melralor.gps.location.ui.MainActivity
import com.quanoria.android.apps.ads.lib.android.main.INTERSTITIAL_UNIT_ID
import com.quanoria.android.apps.ads.lib.android.main.interstitialClicksKey
import java.util.concurrent.TimeUnit
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowLooper
import purchases.PurchaseRegistry

/** The started app's ads: the banner and the home buttons' interstitial check, with a network that has no fill. */
@RunWith(RobolectricTestRunner::class)
class AdvertViewerTest {
    private val app = ApplicationProvider.getApplicationContext<Application>()
    private var controller: ActivityController<MainActivity>? = null

    @After
    fun closeApp() {
        requireNotNull(PurchaseRegistry.instance).purchases.clear()
        InterstitialAd.requests.clear()
        IxleRioStore.errors.clear()
        controller?.pause()?.stop()?.destroy()
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS)
        AppInitializer::class.java.getDeclaredField("sInstance").apply { isAccessible = true }.set(null, null)
    }

    private fun start(): MainActivity {
        InterstitialAd.requests.clear()
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
        Robolectric.setupContentProvider(InitializationProvider::class.java, "${app.packageName}.androidx-startup")
        val activity = Robolectric.buildActivity(MainActivity::class.java,
            app.packageManager.getLaunchIntentForPackage(app.packageName)).setup().also { controller = it }.get()
        shadowOf(app.getSystemService(Context.LOCATION_SERVICE) as LocationManager).simulateLocation(
            Location(LocationManager.GPS_PROVIDER).apply {
                latitude = 40.689247
                longitude = -74.044502
                time = System.currentTimeMillis()
            })
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS)
        return activity
    }

    private fun MainActivity.shareThrice() = repeat(3) {
        findViewById<View>(R.id.shareCurrentButton)!!.performClick()
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS)
        // The share goes on after the check each time: nothing blocks the screen.
        assertEquals(Intent.ACTION_CHOOSER, shadowOf(this).nextStartedActivity!!.action)
    }

    @Test
    fun theBannerAndEveryThirdHomeClickAskTheNetworkAndNoFillLeavesTheScreenFree() {
        val activity = start()
        val banner = (activity.viewDB.adContainer.getChildAt(0) as ViewGroup).getChildAt(0) as AdView
        assertEquals(1, banner.requests.size)
        activity.shareThrice()
        assertEquals(listOf(INTERSTITIAL_UNIT_ID), InterstitialAd.requests)
        assertEquals(3, AdsManager.adPreferences.asReader()[interstitialClicksKey])
        // No fill: the error is kept for the unit, and the count stays, so the next click asks again.
        assertEquals(3, IxleRioStore.errors[AdType(INTERSTITIAL_UNIT_ID)]!!.error.code)
        activity.findViewById<View>(R.id.shareCurrentButton)!!.performClick()
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS)
        assertEquals(2, InterstitialAd.requests.size)
    }

    @Test
    fun aPurchaseTurnsTheAdsOff() {
        requireNotNull(PurchaseRegistry.instance).setPurchase("premium")
        val activity = start()
        assertEquals(0, activity.viewDB.adContainer.childCount)
        activity.shareThrice()
        assertEquals(emptyList<String>(), InterstitialAd.requests)
        assertNull(AdsManager.adPreferences.asReader()[interstitialClicksKey])
    }
}
