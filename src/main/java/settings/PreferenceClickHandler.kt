/*
 * Routes a tap on a settings preference to one action by comparing its key with string resources
 * in turn; the first match acts and returns. Every key except remove-ads first passes through the
 * interstitial-ad check. Most branches log an analytics event, then start an activity, navigate,
 * show a dialog or launch a coroutine. A key matching nothing, null included, gets only the ad
 * check.
 */
package settings

import adprefs.AdPreferences
import app.ads2.AdsManager
import app.firebase.analytics.AnalyticsTracker
import android.content.Intent
import androidx.lifecycle.lifecycleScope
import androidx.preference.Preference
import app.bundle.BundleBuilders
import com.quanoria.android.apps.ads.lib.android.main.showInterstitialAdIfNeeded
import com.melralor.gps.location.R
import com.melralor.gps.location.ui.settings.SettingsFragment
import app.datastore.SharedPreferencesDataStore
import app.dialogs.MapZoomDialog
import kotlinx.coroutines.launch
import app.location.model.LatLng2
import app.download.AppSettings
import app.maps.binder.ViewUtils.Companion.getStringFromFragment
import app.maps.binder.ViewUtils.Companion.showErrorFragment
import app.maps.binder.ViewUtils.Companion.showMessage
import app.maps.binder.ViewUtils.Companion.startActivityFromFragment

suspend fun handlePreferenceClick(preference: Preference, fragment: SettingsFragment) {
    if (preference.key != getStringFromFragment(R.string.settings_key_remove_ads, fragment)) {
        fragment.advertViewer.showInterstitialAdIfNeeded()
    }
    val key = preference.key
    if (key == getStringFromFragment(R.string.settings_key_device_location_settings, fragment)) {
        AnalyticsTracker.instance.logEvent("DeviceSettingsClick", emptyMap())
        // The intent generator is resolved, but the system settings intent needs nothing from it.
        fragment.intentGenerator
        // Logging comes before the launch, so the event is recorded whatever
        // startActivityFromFragment then does.
        startActivityFromFragment(fragment, Intent("android.settings.LOCATION_SOURCE_SETTINGS"))
        return
    }
    if (key == getStringFromFragment(R.string.settings_key_contact_us, fragment)) {
        AnalyticsTracker.instance.logEvent("ContactUsClick", emptyMap())
        showMessage(fragment)
        return
    }
    if (key == getStringFromFragment(R.string.settings_key_bluetooth_device, fragment)) {
        // lifecycleScope cancels the dialog coroutine if the fragment is destroyed, and the
        // handler returns without awaiting it; this key logs no event.
        fragment.lifecycleScope.launch { fragment.showBluetoothDevicesDialog() }
        return
    }
    if (key == getStringFromFragment(R.string.settings_key_subscriptions, fragment)) {
        AnalyticsTracker.instance.logEvent("OpenSubscriptionsClick", emptyMap())
        fragment.routing.navigateToSearch("Settings")
        return
    }
    if (key == getStringFromFragment(R.string.settings_key_more_apps, fragment)) {
        AnalyticsTracker.instance.logEvent("MoreAppsClick", emptyMap())
        // The developer page web address is routed through getPlayStoreIntent, the same builder
        // the rate-us and privacy policy branches use.
        startActivityFromFragment(fragment, 
            fragment.intentGenerator.getPlayStoreIntent("https://play.google.com/store/apps/dev?id=DEVELOPER_ID")
        )
        return
    }
    if (key == getStringFromFragment(R.string.settings_key_share_app, fragment)) {
        AnalyticsTracker.instance.logEvent("ShareAppClick", emptyMap())
        val intentGenerator = fragment.intentGenerator
        val context = intentGenerator.context
        // Subject is app name plus share subject; the body joins share-one, app name and
        // share-two, then the link.
        val subject = context.getString(R.string.app_name) + " " + context.getString(R.string.alert_share_subject)
        val str2 = context.getString(R.string.alert_share_one) + " " + context.getString(R.string.app_name) + " " + context.getString(R.string.alert_share_two) + ": https://sample-app.example/share-a"
        val intent = Intent()
        intent.action = "android.intent.action.SEND"
        intent.type = "text/plain"
        intent.putExtra("android.intent.extra.SUBJECT", subject)
        intent.putExtra("android.intent.extra.TEXT", str2)
        // createChooser makes the system show the app picker every time rather than a default
        // handler, titled with the share string.
        startActivityFromFragment(fragment, Intent.createChooser(intent, intentGenerator.context.getString(R.string.share)))
        return
    }
    if (key == getStringFromFragment(R.string.settings_key_rate_us, fragment)) {
        AnalyticsTracker.instance.logEvent("RateUsClick", emptyMap())
        val intentGenerator2 = fragment.intentGenerator
        startActivityFromFragment(fragment, intentGenerator2.getPlayStoreIntent("market://details?id=" + fragment.lifecycleManager.appId))
        return
    }
    if (key == getStringFromFragment(R.string.settings_key_account, fragment)) {
        AnalyticsTracker.instance.logEvent("AccountClick", emptyMap())
        fragment.routing.navigateSafely(R.id.account, BundleBuilders.accountArgs())
        return
    }
    if (key == getStringFromFragment(R.string.settings_key_privacy_policy, fragment)) {
        AnalyticsTracker.instance.logEvent("PrivacyPolicyClick", emptyMap())
        startActivityFromFragment(fragment, 
            fragment.intentGenerator.getPlayStoreIntent("https://sample-app.example/legal/privacy")
        )
        return
    }
    if (key == getStringFromFragment(R.string.settings_key_install_on_watch, fragment)) {
        AnalyticsTracker.instance.logEvent("InstallAppOnWatchClick", emptyMap())
        // Same coroutine pattern as the Bluetooth branch, but a click event is logged first.
        fragment.lifecycleScope.launch { fragment.showWearMessage() }
        return
    }
    if (key == getStringFromFragment(R.string.settings_key_default_zoom, fragment)) {
        // No event is logged here; zoom and centre are read before the attach check, so they are
        // read even when nothing is shown.
        val routing = fragment.routing
        // The cast assumes fragment.dataStore is a SharedPreferencesDataStore; any other type
        // throws ClassCastException here.
        val defaultMapZoomLevel = AppSettings.getDefaultMapZoomLevel((fragment.dataStore as SharedPreferencesDataStore).asReader())
        // With no location read yet, the dialog opens at this fixed fallback coordinate.
        val latLng = fragment.locationReader.locationSource.lastLocation?.coordinate?.latLng
            ?: LatLng2(40.705704, -73.99636)
        // The dialog is added to the child FragmentManager of routing.fragment, which is checked
        // with isAdded below.
        val hostFragment = routing.fragment
        val dialogArguments = BundleBuilders.bundleOf("zoom" to defaultMapZoomLevel, "latLng" to latLng)
        if (hostFragment.isAdded) {
            val fragmentManager = hostFragment.childFragmentManager
            // Falls back to the fragment itself when its view lifecycle is not available.
            val owner = runCatching { hostFragment.viewLifecycleOwner }.getOrElse { hostFragment }
            // The fixed tag lets a later click find the dialog already present instead of adding a
            // second one.
            val existing = fragmentManager.findFragmentByTag("MapZoomDialog") as MapZoomDialog?
            if (existing != null) {
                // A reused dialog is shown with the arguments it was created with; this click's
                // zoom and location are not handed to it.
                existing.show(fragmentManager, owner, "MapZoomDialog")
            } else {
                // Reflection needs a no-argument constructor; without one getDeclaredConstructor
                // throws NoSuchMethodException.
                MapZoomDialog::class.java.getDeclaredConstructor().newInstance().apply {
                    arguments = dialogArguments
                    show(fragmentManager, owner, "MapZoomDialog")
                }
            }
        }
        return
    }
    if (key == getStringFromFragment(R.string.setting_location_speed_units_key, fragment)) {
        fragment.navigator.observeUpdates()
        return
    }
    if (key == getStringFromFragment(R.string.settings_key_remove_ads, fragment)) {
        AnalyticsTracker.instance.logEvent("RemoveAdsClick", emptyMap())
        (fragment.advertViewer as AdsManager).setAdsRemoved(true, SettingsCallback(fragment, 2))
        return
    }
    if (key == getStringFromFragment(R.string.download_server_key, fragment)) {
        // The download and DNS server keys share showPreferenceDialog, differing only in title,
        // bottom text and trailing number; like speed units, neither logs an event.
        SettingsFragment.showPreferenceDialog(fragment, preference.key, getStringFromFragment(R.string.dialog_location_download_server_title, fragment), getStringFromFragment(R.string.setting_location_download_server_bottom, fragment), 1)
        return
    }
    if (key == getStringFromFragment(R.string.dns_server_key, fragment)) {
        SettingsFragment.showPreferenceDialog(fragment, preference.key, getStringFromFragment(R.string.dialog_location_dns_server_title, fragment), getStringFromFragment(R.string.setting_location_dns_server_bottom, fragment), 3)
        return
    }
    if (key == getStringFromFragment(R.string.settings_key_privacy_options, fragment)) {
        AnalyticsTracker.instance.logEvent("PrivacyOptionsClick", emptyMap())
        fragment.advertViewer
        // A null flow ends the click after the event is logged.
        val adPrefsFlow = AdPreferences.getAdPrefsFlow() ?: return
        // The coroutine is bound to the lifecycleScope of the returned object, so it follows that
        // object's lifetime, not the fragment's.
        adPrefsFlow.lifecycleScope.launch { AdPreferences.showPrivacyOptions(adPrefsFlow) }
        return
    }
    // Elevation cache is the last key; any other key stops here with only the ad check done.
    if (key != getStringFromFragment(R.string.settings_key_elevation_cache, fragment)) {
        return
    }
    AnalyticsTracker.instance.logEvent("ClearElevationCacheClick", emptyMap())
    val locationReader = fragment.locationReader
    // Removes every tile cached on disk. An empty cache passes an empty key set.
    val keys = fragment.locationReader.elevationCache.getDiskTileSizes().keys
    // Only the failure of fetchElevations is inspected; on success the click shows nothing to the
    // user.
    val throwable = locationReader.fetchElevations(keys).exceptionOrNull()
    if (throwable != null) {
        showErrorFragment(fragment, getStringFromFragment(R.string.settings_error_fetch_elevation, fragment), throwable)
    }
}
