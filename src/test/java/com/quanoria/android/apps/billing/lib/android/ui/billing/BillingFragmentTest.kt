/*
 * Opens the premium screen from the settings' subscriptions entry of a launched MainActivity and
 * checks what it builds from the BillingClient prices map: the prices, the saving, the feature
 * list and the buy button. The @Config qualifiers give every test a 360 × 800 dp screen. The
 * prices map is global, so the class copies it at construction, and closeApp() puts those entries
 * back before tearing the activity down and resetting AppInitializer.
 */
package com.quanoria.android.apps.billing.lib.android.ui.billing

import android.Manifest
import android.app.Application
import android.view.View
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.preference.Preference
import androidx.recyclerview.widget.RecyclerView
import androidx.startup.AppInitializer
import androidx.test.core.app.ApplicationProvider
import com.android.billingclient.api.BillingClient
import com.melralor.gps.location.R
import com.melralor.gps.location.ui.MainActivity
import com.melralor.gps.location.ui.settings.SettingsFragment
import common.BillingManager
import java.util.concurrent.TimeUnit
import launcher.setupManifestProviders
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper

/** The started app's premium screen, opened from the settings' subscriptions entry (a phone's height). */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h800dp")
class BillingFragmentTest {
    private val app = ApplicationProvider.getApplicationContext<Application>()
    private var controller: ActivityController<MainActivity>? = null
    /**
     * toMap() copies the entries, so this copy survives a later clear() on the shared map.
     */
    private val prices = BillingClient.prices.toMap()

    @After
    fun closeApp() {
        // Restored first, so later tests see the prices even if this test cleared them.
        BillingClient.prices.putAll(prices)
        controller?.pause()?.stop()?.destroy()
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS)
        AppInitializer::class.java.getDeclaredField("sInstance").apply { isAccessible = true }.set(null, null)
    }

    private fun screens(manager: FragmentManager): List<Fragment> =
        manager.fragments.flatMap { listOf(it) + screens(it.childFragmentManager) }

    private fun openSubscriptions(): MainActivity {
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
        setupManifestProviders(app)
        val activity = Robolectric.buildActivity(MainActivity::class.java,
            app.packageManager.getLaunchIntentForPackage(app.packageName)).setup().also { controller = it }.get()
        activity.findViewById<View>(R.id.nav_settings)!!.performClick()
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS)
        // Goes through the settings tab and then the subscriptions entry, idling after each, so
        // the premium screen is showing when the activity is returned.
        screens(activity.supportFragmentManager).filterIsInstance<SettingsFragment>().single()
            .findPreference<Preference>(activity.getString(R.string.settings_key_subscriptions))!!.performClick()
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS)
        return activity
    }

    private fun MainActivity.text(id: Int) = findViewById<TextView>(id)!!.text.toString()

    @Test
    fun subscriptionsShowsThePricesAndFeaturesAndABuyEndsUnpaid() {
        val activity = openSubscriptions()
        // The stand-in's price list: 2.99 a month, 19.99 a year (1.64 a month: 45 % less).
        assertEquals("19.99 $", activity.text(R.id.billing_yearly_price))
        assertEquals("1 YEAR", activity.text(R.id.billing_yearly_period))
        assertEquals("Save 45%", activity.text(R.id.billing_saving))
        assertEquals("2.99 $", activity.text(R.id.billing_monthly_price))
        val list = activity.findViewById<RecyclerView>(R.id.billing_feature_list)!!
        // itemCount counts all six features, while the rows below are only the children the
        // RecyclerView has laid out at this screen height.
        assertEquals(6, list.adapter!!.itemCount)
        val rows = (0 until list.childCount).map { list.getChildAt(it) }
        // Index 1 is the second row laid out.
        assertEquals("No ads", rows[1].findViewById<TextView>(R.id.label)!!.text.toString())
        activity.findViewById<View>(R.id.billing_buy_button)!!.performClick()
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS)
        // The buy attempt ends in the purchase-failed message, and a new BillingManager then
        // reports no purchase.
        assertEquals(activity.getString(R.string.billing_purchase_failed),
            ShadowDialog.getLatestDialog().findViewById<TextView>(android.R.id.message)!!.text.toString())
        assertFalse(BillingManager().isPurchased())
    }

    @Test
    fun withoutTheProductsInTheStoreThePricesStayDashesAndBuyIsOff() {
        // Cleared before launch, so the screen loads with no products; closeApp restores the map
        // afterwards.
        BillingClient.prices.clear()
        val activity = openSubscriptions()
        assertEquals("-", activity.text(R.id.billing_yearly_price))
        assertEquals("-", activity.text(R.id.billing_monthly_price))
        // With no product to sell, both prices show a dash and the buy button is disabled.
        assertFalse(activity.findViewById<View>(R.id.billing_buy_button)!!.isEnabled)
    }
}
