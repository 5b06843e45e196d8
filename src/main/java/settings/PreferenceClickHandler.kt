package settings

import adprefs.AdPreferences
import app.ads2.AdsManager
import app.firebase.analytics.AnalyticsTracker
import android.content.Intent
import androidx.lifecycle.lifecycleScope
import androidx.preference.Preference
import bundles.BundleBuilders
import com.quanoria.android.apps.ads.lib.android.main.showInterstitialAdIfNeeded
import com.melralor.gps.location.R
import com.melralor.gps.location.ui.settings.SettingsFragment
import app.datastore.SharedPreferencesDataStore
import app.dialogs.MapZoomDialog
import kotlinx.coroutines.launch
import app.location.model.LatLng2
import app.download.AppSettings
import utils.getStringFromFragment
import utils.showErrorFragment
import utils.showMessage
import utils.startActivityFromFragment

/**
 * Handles a settings click by comparing preference.key with each resource string in turn. The
 * first match runs its action and returns, and a key that matches none does nothing.
 */
suspend fun handlePreferenceClick(preference: Preference, fragment: SettingsFragment) {
    // Every click except the remove-ads one may show an interstitial before its own action runs.
    if (preference.key != getStringFromFragment(R.string.setting_ads_show_ads_key, fragment)) {
        fragment.advertViewer.showInterstitialAdIfNeeded()
    }
    val key = preference.key
    if (key == getStringFromFragment(R.string.setting_location_device_settings_key, fragment)) {
        AnalyticsTracker.instance.logEvent("DeviceSettingsClick", emptyMap())
        // The intent generator is resolved, but the system settings intent needs nothing from it.
        fragment.intentGenerator
        fragment.startActivityFromFragment(Intent("android.settings.LOCATION_SOURCE_SETTINGS"))
        return
    }
    if (key == getStringFromFragment(R.string.setting_contact_us_key, fragment)) {
        AnalyticsTracker.instance.logEvent("ContactUsClick", emptyMap())
        fragment.showMessage()
        return
    }
    if (key == getStringFromFragment(R.string.setting_location_bluetooth_devices_key, fragment)) {
        // Runs in the fragment's lifecycleScope, so the work is cancelled when the fragment's
        // lifecycle is destroyed.
        fragment.lifecycleScope.launch { fragment.openBluetoothDevices() }
        return
    }
    if (key == getStringFromFragment(R.string.subscriptions_key, fragment)) {
        AnalyticsTracker.instance.logEvent("OpenSubscriptionsClick", emptyMap())
        fragment.routing.navigateToSearch("Settings")
        return
    }
    if (key == getStringFromFragment(R.string.setting_more_apps_key, fragment)) {
        AnalyticsTracker.instance.logEvent("MoreAppsClick", emptyMap())
        fragment.startActivityFromFragment(
            fragment.intentGenerator.getPlayStoreIntent("https://play.google.com/store/apps/dev?id=DEVELOPER_ID")
        )
        return
    }
    if (key == getStringFromFragment(R.string.share_app_key, fragment)) {
        AnalyticsTracker.instance.logEvent("ShareAppClick", emptyMap())
        val intentGenerator = fragment.intentGenerator
        val context = intentGenerator.mainHub.context
        val subject = context.getString(R.string.app_name) + " " + context.getString(R.string.alert_share_subject)
        val str2 = context.getString(R.string.alert_share_one) + " " + context.getString(R.string.app_name) + " " + context.getString(R.string.alert_share_two) + ": https://sample-app.example/share-a"
        val intent = Intent()
        intent.action = "android.intent.action.SEND"
        intent.type = "text/plain"
        intent.putExtra("android.intent.extra.SUBJECT", subject)
        intent.putExtra("android.intent.extra.TEXT", str2)
        fragment.startActivityFromFragment(Intent.createChooser(intent, intentGenerator.context.getString(R.string.share)))
        return
    }
    if (key == getStringFromFragment(R.string.setting_play_store_rate_us_key, fragment)) {
        AnalyticsTracker.instance.logEvent("RateUsClick", emptyMap())
        val intentGenerator2 = fragment.intentGenerator
        fragment.startActivityFromFragment(intentGenerator2.getPlayStoreIntent("market://details?id=" + intentGenerator2.lifecycleManager.appId))
        return
    }
    if (key == getStringFromFragment(R.string.setting_gps_gui_account_key, fragment)) {
        AnalyticsTracker.instance.logEvent("AccountClick", emptyMap())
        fragment.routing.navigateSafely(R.id.account, BundleBuilders.accountArgs())
        return
    }
    if (key == getStringFromFragment(R.string.setting_privacy_policy_key, fragment)) {
        AnalyticsTracker.instance.logEvent("PrivacyPolicyClick", emptyMap())
        fragment.startActivityFromFragment(
            fragment.intentGenerator.getPlayStoreIntent("https://sample-app.example/legal/privacy")
        )
        return
    }
    if (key == getStringFromFragment(R.string.setting_wear_install_key, fragment)) {
        AnalyticsTracker.instance.logEvent("InstallAppOnWatchClick", emptyMap())
        fragment.lifecycleScope.launch { fragment.installAppOnWatch() }
        return
    }
    if (key == getStringFromFragment(R.string.setting_map_zoom_level_default_key, fragment)) {
        val routing = fragment.routing
        // The cast assumes routing.dataStore is a SharedPreferencesDataStore; any other type
        // throws ClassCastException here.
        val defaultMapZoomLevel = AppSettings.getDefaultMapZoomLevel((routing.dataStore as SharedPreferencesDataStore).preferences)
        // With no stored legacy location, the dialog opens at this fixed fallback coordinate.
        val latLng = routing.preferences.source.legacyLocation?.coordinate?.latLng
            ?: LatLng2(40.705704, -73.99636)
        val hostFragment = routing.hostFragment
        val dialogArguments = BundleBuilders.bundleOf("zoom" to defaultMapZoomLevel, "latLng" to latLng)
        // childFragmentManager is only read once the host is added, so a click while detached
        // shows nothing.
        if (hostFragment.isAdded) {
            val fragmentManager = hostFragment.childFragmentManager
            // Falls back to the fragment itself when its view lifecycle is not available.
            val owner = runCatching { hostFragment.viewLifecycleOwner }.getOrElse { hostFragment }
            // A dialog already registered under this tag is shown again instead of stacking a
            // second copy. It keeps the arguments it was created with, not the current zoom and
            // location.
            val existing = fragmentManager.findFragmentByTag("MapZoomDialog") as MapZoomDialog?
            if (existing != null) {
                existing.show(fragmentManager, owner, "MapZoomDialog")
            } else {
                MapZoomDialog::class.java.getDeclaredConstructor().newInstance().apply {
                    arguments = dialogArguments
                    show(fragmentManager, owner, "MapZoomDialog")
                }
            }
        }
        return
    }
    if (key == getStringFromFragment(R.string.setting_location_speed_units_key, fragment)) {
        val wearManager = fragment.wearManager
        // Runs in the wear repository's lifecycle owner scope rather than the fragment's, so its
        // cancellation follows that owner.
        wearManager.repository.lifecycleOwner.lifecycleScope.launch { wearManager.updateWearSettings() }
        return
    }
    if (key == getStringFromFragment(R.string.setting_ads_show_ads_key, fragment)) {
        AnalyticsTracker.instance.logEvent("RemoveAdsClick", emptyMap())
        (fragment.advertViewer as AdsManager).setAdsRemoved(true, SettingsCallback(fragment, 2))
        return
    }
    if (key == getStringFromFragment(R.string.download_server_key, fragment)) {
        fragment.showPreferenceDialog(preference.key, getStringFromFragment(R.string.dialog_location_download_server_title, fragment), getStringFromFragment(R.string.setting_location_download_server_bottom, fragment), 1)
        return
    }
    if (key == getStringFromFragment(R.string.dns_server_key, fragment)) {
        fragment.showPreferenceDialog(preference.key, getStringFromFragment(R.string.dialog_location_dns_server_title, fragment), getStringFromFragment(R.string.setting_location_dns_server_bottom, fragment), 3)
        return
    }
    if (key == getStringFromFragment(R.string.privacy_options_key, fragment)) {
        AnalyticsTracker.instance.logEvent("PrivacyOptionsClick", emptyMap())
        fragment.advertViewer
        // When no ad-preferences flow is available, the click is still logged but no privacy
        // options appear.
        val adPrefsFlow = AdPreferences.getAdPrefsFlow() ?: return
        adPrefsFlow.lifecycleScope.launch { AdPreferences.showPrivacyOptions(adPrefsFlow) }
        return
    }
    // The clear-elevation-cache key is checked last, so any unmatched key returns here silently.
    if (key != getStringFromFragment(R.string.setting_clear_elevation_cache_now_key, fragment)) {
        return
    }
    AnalyticsTracker.instance.logEvent("ClearElevationCacheClick", emptyMap())
    val locationReader = fragment.locationReader
    // Reloads elevation for every key currently cached. An empty cache passes an empty key set.
    val keys = fragment.locationReader.elevationCache.snapshot().keys
    val throwable = locationReader.doLoadElevationToTheCache(keys).exceptionOrNull()
    // Only a failure is shown to the user; success gives no feedback.
    if (throwable != null) {
        fragment.showErrorFragment(getStringFromFragment(R.string.settings_error_fetch_elevation, fragment), throwable)
    }
}
