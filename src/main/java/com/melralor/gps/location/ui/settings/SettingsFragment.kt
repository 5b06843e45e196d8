/*
 * Runs the app's settings screen: it inflates the preference hierarchy, fills summaries from the
 * data store, and sends clicks either to text-entry dialogs or to a shared click handler. Dialog
 * results come back through fragment result listeners registered in onCreatePreferences and are
 * written through ResultDispatcher; data store callbacks then refresh summaries and the
 * billing-dependent preferences. Remote config and elevation disk-cache listeners are added in
 * onCreate and removed in onDestroy, while the data store listener is only attached between
 * onResume and onPause. Every read casts the injected data store to SharedPreferencesDataStore, so
 * any other implementation fails with a ClassCastException.
 */
package com.melralor.gps.location.ui.settings

import app.dialog2.OkAction
import app.export.AppConfig
import app.sync.LocationReaderController
import app.sync.BluetoothDeviceInfo as ExternalGpsSource
import app.selbelia.SelbeLia
import app.download.AppSettings
import app.storage.DataStore
import app.storage.DataStoreListener
import app.settings.SettingsViewModel
import app.firebase.analytics.AnalyticsHost
import app.firebase.analytics.ProviderState as RemoteConfigListener
import settings.BaseSettingsFragment
import android.os.Bundle
import android.text.InputType
import android.view.View
import androidx.lifecycle.lifecycleScope
import androidx.preference.ListPreference
import androidx.preference.Preference
import license.LicenseState
import common.BillingManager
import common.DialogUtils
import app.datastore.SharedPreferencesDataStore
import app.maps.binder.ViewUtils
import config.RemoteConfig
import t4.AppLifecycleManager
import events.LocationListener
import y1.l_2
import advert.AdvertViewer
import ads.NoAdRemoval
import ads.AdRemovalActive
import adremoval.AdRemovalManager
import purchases.PurchaseRegistry
import results.FragmentResults
import presets.DialogPresets
import storage.PreferenceStore
import com.facebook.appevents.g_2
import com.melralor.gps.location.R
import javax.inject.Inject
import kotlin.math.roundToInt
import kotlin.time.DurationUnit
import kotlinx.coroutines.launch
import permission.LocationPermissionHandler
import app.drawing.CallbackDispatcher
import app.drawing.ResultDispatcher
import app.selbelia.ResultAdapter
import bluetooth.BluetoothRequests
import results.setResultListener
import settings.SettingsCallback
import settings.handlePreferenceClick

/**
 * Listener callbacks from remote config and the data store all end in the update methods below,
 * which re-read current state on each call instead of caching it.
 */
class SettingsFragment : BaseSettingsFragment()
	, l_2
	, RemoteConfigListener
	, LocationListener
	, DataStoreListener {
	@Inject
	lateinit var preferenceStore: PreferenceStore

	@Inject
	lateinit var intentGenerator: AppConfig

	// Always read through a SharedPreferencesDataStore cast, using a fresh reader per lookup.
	@Inject
	lateinit var dataStore: DataStore

	@Inject
	lateinit var billing: BillingManager

	@Inject
	lateinit var advertViewer: AdvertViewer

	// Supplies the fragment that owns the result listeners in onViewCreated and the navigation
	// used when an external GPS source is reset.
	@Inject
	lateinit var routing: SelbeLia

	@Inject
	lateinit var navigator: SettingsViewModel

	@Inject
	lateinit var remoteConfig: RemoteConfig

	@Inject
	lateinit var firebaseManager: AnalyticsHost

	@Inject
	lateinit var lifecycleManager: AppLifecycleManager

	// Used only for its elevation cache: its disk-cache listener list and the tile sizes summed in
	// updateStorageSummary.
	@Inject
	lateinit var locationReader: LocationReaderController

	@Inject
	lateinit var locationPermissionHandler: LocationPermissionHandler

	@Inject
	lateinit var bluetoothHandler: BluetoothRequests

	// These listeners are added in onCreate rather than onResume, so they stay registered while
	// the fragment is stopped, until onDestroy.
	override fun onCreate(savedInstanceState: Bundle?) {
		super.onCreate(savedInstanceState)

		firebaseManager.trackScreen(this, "SettingsView")

		firebaseManager.addUpdateListener(this)

		locationReader.elevationCache.diskCache.listeners.add(this)

		billing.addListener(this)
	}

	override fun onDestroy() {
		firebaseManager.removeFragment(this)

		// Fails fast when the billing manager has not been injected
		billing
		requireNotNull(PurchaseRegistry.instance).listeners.remove(this)

		locationReader.elevationCache.diskCache.listeners.remove(this)

		super.onDestroy()
	}

	// Data store changes reach onDataStoreChanged only while the fragment is resumed; changes made
	// while paused show up on the next callback.
	override fun onPause() {
		super.onPause()

		(dataStore as SharedPreferencesDataStore).listeners.remove(this)
	}

	override fun onResume() {
		super.onResume()

		(dataStore as SharedPreferencesDataStore).listeners.add(this)
	}

	override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
		super.onViewCreated(view, savedInstanceState)

		// Each dialog result wraps a SettingsCallback on this fragment, with index 0 for the
		// Bluetooth device names dialog and 1 for the map zoom dialog.
		routing.fragment.setResultListener("BluetoothDevicesNamesDialog", ResultAdapter(CallbackDispatcher(12, SettingsCallback(this, 0)), 3))

		routing.fragment.setResultListener("MapZoomDialog", ResultAdapter(CallbackDispatcher(11, SettingsCallback(this, 1)), 3))
	}

	// Only the ad removal and storage summaries are refreshed here; the stored-value summaries
	// update through onDataStoreChanged.
	override fun onSettingsChanged() {
		updateAdRemovalSummary()

		updateStorageSummary()
	}

	// Returns true at once, marking the click as handled, before the launched coroutine has run.
	override fun onPreferenceClick(preference: Preference): Boolean {
		lifecycleScope.launch {
			// These two keys open a text dialog; the others go to handlePreferenceClick. The coroutine
			// is cancelled with the fragment's lifecycle.
			when (val key = preference.key) {
				ViewUtils.getStringFromFragment(R.string.settings_key_rescue_message, this@SettingsFragment) -> {
					showPreferenceDialog(
						this@SettingsFragment,
						key,
						preference.title?.toString(),
						ViewUtils.getStringFromFragment(R.string.settings_not_set, this@SettingsFragment),
						InputType.TYPE_CLASS_TEXT
					)
				}

				// Same dialog as the rescue message, but with the phone input type, so the
				// keyboard offers digits.
				ViewUtils.getStringFromFragment(R.string.settings_key_rescue_phone_number, this@SettingsFragment) -> {
					showPreferenceDialog(
						this@SettingsFragment,
						key,
						preference.title?.toString(),
						ViewUtils.getStringFromFragment(R.string.settings_not_set, this@SettingsFragment),
						InputType.TYPE_CLASS_PHONE
					)
				}

				else -> handlePreferenceClick(preference, this@SettingsFragment)
			}
		}
		return true
	}

	// The map contents are not read; any remote config update just recomputes the ad removal
	// summary.
	override fun onRemoteConfigUpdated(remoteConfig: Map<String, String>) {
		updateAdRemovalSummary()
	}

	// Each change refreshes the summaries and billing preferences, then logs the settings from a
	// new reader.
	override fun onDataStoreChanged(dataStore: SharedPreferencesDataStore) {
		updateSummaries()

		updateBillingPreferences()

		AppSettings.logSettings(dataStore.asReader())
	}

	// The resource must be inflated first, since every findPreference call below returns null
	// until it is.
	override fun onCreatePreferences(savedInstanceState: Bundle?, rootKey: String?) {
		setPreferencesFromResource(R.xml.settings_preferences, rootKey)

		findPreference<Preference>(ViewUtils.getStringFromFragment(R.string.settings_key_version, this))?.let {
			// For example, versionName "2.1" with versionCode 42 gives the summary "2.1 (42)".
			it.setSummary("${lifecycleManager.versionName} (${lifecycleManager.versionCode})")
		}

		findPreference<Preference>(ViewUtils.getStringFromFragment(R.string.settings_key_contact_us, this))?.e = this
		findPreference<Preference>(ViewUtils.getStringFromFragment(R.string.settings_key_bluetooth_device, this))?.e = this
		findPreference<Preference>(ViewUtils.getStringFromFragment(R.string.settings_key_more_apps, this))?.e = this
		findPreference<Preference>(ViewUtils.getStringFromFragment(R.string.settings_key_share_app, this))?.e = this
		findPreference<Preference>(ViewUtils.getStringFromFragment(R.string.settings_key_rate_us, this))?.e = this
		findPreference<Preference>(ViewUtils.getStringFromFragment(R.string.settings_key_subscriptions, this))?.e = this
		findPreference<Preference>(ViewUtils.getStringFromFragment(R.string.settings_key_rescue_phone_number, this))?.e = this
		findPreference<Preference>(ViewUtils.getStringFromFragment(R.string.settings_key_rescue_message, this))?.e = this
		findPreference<Preference>(ViewUtils.getStringFromFragment(R.string.settings_key_device_location_settings, this))?.e = this
		findPreference<Preference>(ViewUtils.getStringFromFragment(R.string.settings_key_account, this))?.e = this
		findPreference<Preference>(ViewUtils.getStringFromFragment(R.string.settings_key_privacy_policy, this))?.e = this
		findPreference<Preference>(ViewUtils.getStringFromFragment(R.string.settings_key_install_on_watch, this))?.e = this
		findPreference<Preference>(ViewUtils.getStringFromFragment(R.string.settings_key_remove_ads, this))?.e = this
		findPreference<Preference>(ViewUtils.getStringFromFragment(R.string.settings_key_version, this))?.e = this
		findPreference<Preference>(ViewUtils.getStringFromFragment(R.string.settings_key_privacy_options, this))?.e = this
		findPreference<Preference>(ViewUtils.getStringFromFragment(R.string.settings_key_default_zoom, this))?.e = this
		findPreference<Preference>(ViewUtils.getStringFromFragment(R.string.settings_key_elevation_cache, this))?.e = this
		findPreference<Preference>(ViewUtils.getStringFromFragment(R.string.dns_server_key, this))?.e = this
		findPreference<Preference>(ViewUtils.getStringFromFragment(R.string.download_server_key, this))?.e = this

		// Initial summaries; later changes arrive through onDataStoreChanged.
		this.updateSummaries()
		this.updateBillingPreferences()

		val rescueMessageKey = ViewUtils.getStringFromFragment(R.string.settings_key_rescue_message, this)
		// Results are keyed by the same tag that showPreferenceDialog passes to DialogUtils, so a
		// finished dialog's entry is stored; the summaries follow through the data store listener.
		FragmentResults.setResultListener(this, this.getDialogTag(rescueMessageKey)) { _, bundle ->
			// Only OK stores; a blank entry comes back as null text and leaves the stored value as it was.
			if (bundle["baseDialogAction"] == OkAction) bundle.getString("text")?.let { ResultDispatcher(this, 2, rescueMessageKey).invoke(it, null) }
		}

		val rescuePhoneNumberKey = ViewUtils.getStringFromFragment(R.string.settings_key_rescue_phone_number, this)
		FragmentResults.setResultListener(this, this.getDialogTag(rescuePhoneNumberKey)) { _, bundle ->
			// Only OK stores; a blank entry comes back as null text and leaves the stored value as it was.
			if (bundle["baseDialogAction"] == OkAction) bundle.getString("text")?.let { ResultDispatcher(this, 2, rescuePhoneNumberKey).invoke(it, null) }
		}

		// The DNS and download server entries are stored the same way.
		for (serverKey in listOf(ViewUtils.getStringFromFragment(R.string.dns_server_key, this), ViewUtils.getStringFromFragment(R.string.download_server_key, this))) {
			// serverKey is a new val on each iteration, so each lambda keeps its own key rather
			// than the last one.
			FragmentResults.setResultListener(this, this.getDialogTag(serverKey)) { _, bundle ->
				if (bundle["baseDialogAction"] == OkAction) bundle.getString("text")?.let { ResultDispatcher(this, 2, serverKey).invoke(it, null) }
			}
		}

		this.updateAdRemovalSummary()

		findPreference<Preference>(ViewUtils.getStringFromFragment(R.string.settings_key_privacy_options, this))?.let {
			// Fails fast when the advert viewer has not been injected
			advertViewer
			// Privacy options stay visible only when the license status equals 3; any other status
			// hides them.
			it.setVisible(LicenseState.getInstance().getStatus() == 3)
		}

		this.updateStorageSummary()
	}

	// The Bluetooth device preference is hidden first and shown again only for a purchased user
	// whose location provider is an ExternalGpsSource. Without a purchase, an external provider
	// makes the location source list take the value "0", followed by navigation with
	// "ExternalGps".
	fun updateBillingPreferences() {
		findPreference<Preference>(ViewUtils.getStringFromFragment(R.string.settings_key_bluetooth_device, this))?.setVisible(false)

		if (billing.isPurchased()) {
			findPreference<Preference>(ViewUtils.getStringFromFragment(R.string.settings_key_bluetooth_device, this))?.setVisible(
				AppSettings.getLocationRequest((dataStore as SharedPreferencesDataStore).asReader()).provider is ExternalGpsSource
			)
		} else {
			if (AppSettings.getLocationRequest((dataStore as SharedPreferencesDataStore).asReader()).provider is ExternalGpsSource) {
				(findPreference<Preference>(ViewUtils.getStringFromFragment(R.string.settings_key_location_source, this)) as ListPreference?)?.setValue("0")

				routing.navigateToSearch("ExternalGps")
			}
		}
	}

	// Maps a preference key to the tag used both to show its dialog and to listen for its result,
	// so both sides must call this with the same key. Keys other than the four listed all get the
	// same literal tag "null".
	fun getDialogTag(id: String): String {
		return when (id) {
			ViewUtils.getStringFromFragment(R.string.settings_key_rescue_message, this) -> {
				"RescueMessageDialog"
			}

			ViewUtils.getStringFromFragment(R.string.settings_key_rescue_phone_number, this) -> {
				"RescuePhoneNumberDialog"
			}

			ViewUtils.getStringFromFragment(R.string.dns_server_key, this) -> {
				"DnsServerDialog"
			}

			ViewUtils.getStringFromFragment(R.string.download_server_key, this) -> {
				"DownloadServerDialog"
			}

			else -> {
				"null"
			}
		}
	}

	fun updateStorageSummary()
	{
		// The summed sizes are divided by 1048576 (1024 × 1024) and rounded. For example,
		// 3,670,016 gives 3.5, which roundToInt rounds half up to 4. An empty map sums to 0.
		val cacheSize = (locationReader.elevationCache.getDiskTileSizes().values.sum() / 1048576.0).roundToInt()

		findPreference<Preference>(ViewUtils.getStringFromFragment(R.string.settings_key_elevation_cache, this))?.let {
			// context is null when the fragment is detached, and the summary is then set to null.
			it.setSummary(context?.getString(R.string.settings_elevation_cache_size, cacheSize))
		}
	}

	// Each text summary falls back to a resource string when the stored value is missing; the
	// default zoom shows the number's own toString.
	fun updateSummaries() {
		findPreference<Preference>(ViewUtils.getStringFromFragment(R.string.settings_key_bluetooth_device, this))?.let {
			val snapshot = (dataStore as SharedPreferencesDataStore).asReader()

			// The stored value is cast to String?, so a stored value of another type throws
			// instead of falling back.
			it.setSummary(snapshot.get(AppSettings.sosPhoneKey) as String? ?: ViewUtils.getStringFromFragment(R.string.settings_no_bluetooth_device, this))
		}

		findPreference<Preference>(ViewUtils.getStringFromFragment(R.string.settings_key_rescue_phone_number, this))?.let {
			it.setSummary((dataStore as SharedPreferencesDataStore).asReader().get(AppSettings.sosPhoneNumberKey) as String? ?: ViewUtils.getStringFromFragment(R.string.settings_not_set, this))
		}

		findPreference<Preference>(ViewUtils.getStringFromFragment(R.string.settings_key_rescue_message, this))?.let {
			it.setSummary((dataStore as SharedPreferencesDataStore).asReader().get(AppSettings.sosMessageKey) as String? ?: ViewUtils.getStringFromFragment(R.string.settings_not_set, this))
		}

		findPreference<Preference>(ViewUtils.getStringFromFragment(R.string.settings_key_default_zoom, this))?.let {
			it.setSummary(
				AppSettings.getDefaultMapZoomLevel((dataStore as SharedPreferencesDataStore).asReader()).toString()
			)
		}
	}

	// Returns early when the remove-ads preference is not in the hierarchy. The preference is
	// hidden while ad removal is inactive and otherwise shows the ad-free time in whole hours.
	fun updateAdRemovalSummary() {
		val preference = findPreference<Preference>(ViewUtils.getStringFromFragment(R.string.settings_key_remove_ads, this)) ?: return
		// Fails fast when the advert viewer has not been injected
		advertViewer
		val status: Any = if (!AdRemovalManager.current().isActive()) {
			NoAdRemoval
		} else {
			AdRemovalActive(AdRemovalManager.current().purchase.adFreeDuration)
		}

		when (status) {
			NoAdRemoval -> {
				preference.setVisible(false)
			}

			is AdRemovalActive -> {
				preference.setVisible(true)

				preference.setSummary(
					context?.getString(R.string.settings_ad_free_hours, status.duration.toLong(DurationUnit.HOURS).toInt())
				)
			}

			else -> throw NoWhenBranchMatchedException()
		}
	}

	companion object {
		@JvmStatic
		fun showPreferenceDialog(fragment: SettingsFragment, key: String, title: String?, defaultValue: String, id: Int) {
			DialogUtils.showDialog(
				fragment,
				fragment.getDialogTag(key),
				title,
				defaultValue,
				(fragment.dataStore as SharedPreferencesDataStore).asReader().get(g_2.d0(key)) as String?,
				id,
				preset = DialogPresets.standard())
		}
	}
}
