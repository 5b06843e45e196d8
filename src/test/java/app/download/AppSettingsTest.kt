/*
 * Checks AppSettings, which reads typed settings out of a PreferencesSnapshot keyed by preference
 * name. setUp puts an app id into the test package's metadata and installs a new
 * AppLifecycleManager as the shared instance. prefs builds a snapshot from key–value pairs, and
 * each test reads settings back through AppSettings getters. The tests cover defaults for an empty
 * snapshot, enum names and numeric-string choices, and how accuracy and precision choices combine
 * into a SyncConfig.
 */
package app.download

import android.app.Application
import android.os.Bundle
import androidx.test.core.app.ApplicationProvider
import app.datastore.PreferenceKey
import app.datastore.PreferencesSnapshot
import app.draw.TextPhotoCaptureMode
import app.location.ImageState
import app.location.MapType
import app.location.NavigationMapType
import app.location.SelectionOptions
import app.location.WearUnits
import app.location.model.DistanceUnit
import app.location.model.UnitConverter
import app.sync.BluetoothDeviceInfo
import app.sync.GpsState
import app.sync.LocationAccuracy
import app.sync.NetworkState
import app.sync.SyncConfig
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import t4.AppLifecycleManager
import kotlin.time.Duration.Companion.minutes
import kotlin.time.Duration.Companion.seconds

@RunWith(RobolectricTestRunner::class)
class AppSettingsTest {

    @Before
    fun setUp() {
        val application = ApplicationProvider.getApplicationContext<Application>()
        // The metadata is written before AppLifecycleManager is created from the application
        // below.
        shadowOf(application.packageManager)
            .getInternalMutablePackageInfo(application.packageName)
            .applicationInfo!!.metaData = Bundle().apply {
                putString("com.quanoria.android.apps.lifecycle.manager.lib.android.APP_ID", "test-app")
            }
        // A new manager is installed before each test, so no earlier test's instance is reused.
        AppLifecycleManager.instance = AppLifecycleManager(application)
    }

    /**
     * Keys are reduced to their names, so lookups match by name. Values go in as given, here
     * mostly strings.
     */
    private fun prefs(vararg values: Pair<PreferenceKey<*>, Any?>) =
        PreferencesSnapshot(values.associate { (key, value) -> key.name to value })

    @Test
    fun unsetSettingsReadAsTheirDefaults() {
        // An empty snapshot must give each getter's default.
        val empty = prefs()
        assertEquals(MapType.Normal, AppSettings.getMapType(empty))
        assertEquals(SelectionOptions.NewToOld, AppSettings.getSortType(empty))
        assertEquals(UnitConverter.Default, AppSettings.getLocationUnit(empty))
        assertEquals(NavigationMapType.Google, AppSettings.getNavigationMapType(empty))
        assertEquals(ImageState.FilledImage, AppSettings.getImageSaveMode(empty))
        assertEquals(TextPhotoCaptureMode.InsideTheApp, AppSettings.getTextPhotoCaptureMode(empty))
        // The default quality is 0.8. A delta of 0.0 demands an exact match.
        assertEquals(0.8, AppSettings.getPhotoQuality(empty), 0.0)
        assertEquals(14f, AppSettings.getDefaultMapZoomLevel(empty))
        assertEquals(false, AppSettings.getOneClickCopy(empty))
        // Default request: GPS state at high accuracy, a 1-second interval and precision 0.0.
        assertEquals(SyncConfig(GpsState(LocationAccuracy.High), 1.seconds, 0.0), AppSettings.getLocationRequest(empty))
    }

    @Test
    fun mapTypeAndSortTypeAreReadBackByNameUnderTheirOwnKeys() {
        // Enum settings are stored by upper-case name: "HYBRID" reads back as Hybrid and
        // "DISTANCE_ASC" as DistanceAsc.
        val stored = prefs(AppSettings.mapTypeKey to "HYBRID", AppSettings.sortTypeKey to "DISTANCE_ASC")
        assertEquals(MapType.Hybrid, AppSettings.getMapType(stored))
        assertEquals(SelectionOptions.DistanceAsc, AppSettings.getSortType(stored))
        // The count of distinct names must equal the list size. Two keys sharing one name would
        // collapse into one snapshot entry and read each other's values.
        assertEquals(
            "every setting has its own key",
            AppSettingsKeys.all.size, AppSettingsKeys.all.map { it.name }.toSet().size
        )
    }

    @Test
    fun unitAndCoordinateFormatChoicesAreReadBack() {
        // Choices are stored as numeric strings rather than names.
        val stored = prefs(
            AppSettings.coordinateFormatKey to "4",
            AppSettings.accuracyUnitKey to "4",
            AppSettings.photoSaveModeKey to "1",
            AppSettings.locationUnitKey to "3",
        )
        // getLocationUnit follows the coordinate format key, not locationUnitKey: "4" gives UTM
        // even with locationUnitKey set to "3".
        assertEquals(UnitConverter.UTM, AppSettings.getLocationUnit(stored))
        // getMapSettings pairs the coordinate format with the three unit choices set above. The
        // expected units are Foot, Kilometer and NauticalMile.
        assertEquals(
            WearUnits(UnitConverter.UTM, DistanceUnit.Foot, DistanceUnit.Kilometer, DistanceUnit.NauticalMile),
            AppSettings.getMapSettings(stored)
        )
        // Coordinate format "5" gives MGRS.
        assertEquals(UnitConverter.MGRS, AppSettings.getLocationUnit(prefs(AppSettings.coordinateFormatKey to "5")))
        // An unknown choice such as "9" falls back to Meter.
        assertEquals(DistanceUnit.Meter, AppSettings.getUnitForKey(prefs(AppSettings.locationUnitKey to "9"), AppSettings.locationUnitKey))
    }

    @Test
    fun accuracyAndPrecisionSetTheLocationRequest() {
        // With accuracy and precision both "1", the request is a network source at medium
        // accuracy, every 10 seconds, with precision 5.0.
        assertEquals(
            SyncConfig(NetworkState(LocationAccuracy.Medium), 10.seconds, 5.0),
            AppSettings.getLocationRequest(prefs(AppSettings.accuracyKey to "1", AppSettings.locationPrecisionKey to "1"))
        )
        // With both "2", the source becomes a Bluetooth device named by the value under
        // sosPhoneKey, every minute, with precision 50.0.
        assertEquals(
            SyncConfig(BluetoothDeviceInfo("GNSS 100"), 1.minutes, 50.0),
            AppSettings.getLocationRequest(
                prefs(AppSettings.accuracyKey to "2", AppSettings.locationPrecisionKey to "2", AppSettings.sosPhoneKey to "GNSS 100")
            )
        )
    }

    /**
     * The uniqueness check covers only the keys listed here. A key left out of this list is not
     * checked.
     */
    private object AppSettingsKeys {
        val all = with(AppSettings) {
            listOf(
                mapTypeKey, sortTypeKey, firstRunKey, altitudeUnitKey, distanceUnitKey, accuracyUnitKey,
                locationUnitKey, photoSaveModeKey, keepScreenOnKey, coordinateFormatKey, saveClearImageKey,
                oneClickCopyKey, zoomLevelKey, textPhotoCaptureKey, sosPhoneKey, locationPrecisionKey, accuracyKey,
                photoQualityKey, sosPhoneNumberKey, sosMessageKey, imageSaveModeKey, defaultMapKey, navigationMapKey,
            )
        }
    }
}
