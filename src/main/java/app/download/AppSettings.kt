/*
 * Maps raw values from a PreferencesSnapshot to typed app settings and reports them as analytics
 * user properties. The preference keys are built once, when the object is first touched, and most
 * of their names come from string resources resolved through AppLifecycleManager.instance, so that
 * instance must exist before the first access. Each getter reads one key, parses it as an integer
 * code or a stored name, and falls back to a default when the value is missing or can't be parsed.
 * getLocationRequest and getMapSettings combine several getters into config objects, and
 * logSettings runs the getters in turn to push one property per setting.
 */
package app.download

import androidx.annotation.StringRes
import t4.AppLifecycleManager
import app.datastore.PreferenceKey
import app.datastore.PreferencesSnapshot
import app.draw.TextPhotoCaptureMode
import app.firebase.analytics.AnalyticsTracker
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
import app.units.UnitNames
import com.melralor.gps.location.R
import kotlin.time.Duration.Companion.minutes
import kotlin.time.Duration.Companion.seconds

object AppSettings {

    /**
     * requireNotNull throws when AppLifecycleManager.instance is null, and the keys below call
     * this during object initialization, so the first access to AppSettings fails if the instance
     * isn't set yet.
     */
    fun getResourceString(@StringRes id: Int) = requireNotNull(AppLifecycleManager.instance).context.getString(id)

    /**
     * Each key's name is the resolved resource string, read once at initialization; the type
     * argument fixes what the snapshot returns for that key.
     */
    val mapTypeKey = PreferenceKey<String>(getResourceString(R.string.prefKeyMapType))


    val sortTypeKey = PreferenceKey<String>(getResourceString(R.string.prefKeySortType))
    /** Whether new locations are saved as text or with a photo, by name ("TEXT", "PHOTO"). */
    val locationDataTypeKey = PreferenceKey<String>("locationDataType")
    val firstRunKey = PreferenceKey<String>(getResourceString(R.string.prefKeyFirstRun))
    val altitudeUnitKey = PreferenceKey<Boolean>(getResourceString(R.string.prefKeyEnglishAltitudeUnits))
    val distanceUnitKey = PreferenceKey<Boolean>(getResourceString(R.string.prefKeyEnglishDistanceUnits))
    val accuracyUnitKey = PreferenceKey<String>(getResourceString(R.string.prefKeyPhotoResolution))
    val locationUnitKey = PreferenceKey<String>(getResourceString(R.string.prefKeyDistanceUnit))
    val photoSaveModeKey = PreferenceKey<String>(getResourceString(R.string.prefKeyLocationPhotoSaveMode))
    val keepScreenOnKey = PreferenceKey<Boolean>(getResourceString(R.string.prefKeyKeepScreenOn))
    val coordinateFormatKey = PreferenceKey<String>(getResourceString(R.string.prefKeyCoordinateFormat))
    val saveClearImageKey = PreferenceKey<Boolean>(getResourceString(R.string.prefKeySaveClearImage))
    val oneClickCopyKey = PreferenceKey<Boolean>(getResourceString(R.string.oneClickSettingKey))
    val zoomLevelKey = PreferenceKey<Float>(getResourceString(R.string.mapDefaultZoomKey))
    val textPhotoCaptureKey = PreferenceKey<String>(getResourceString(R.string.textPhotoCaptureModeKey))
    val sosPhoneKey = PreferenceKey<String>(getResourceString(R.string.prefKeySoSPhone))
    val locationPrecisionKey = PreferenceKey<String>(getResourceString(R.string.prefLocationPrecisionKey))
    val accuracyKey = PreferenceKey<String>(getResourceString(R.string.prefKeyAccuracy))
    val photoQualityKey = PreferenceKey<String>(getResourceString(R.string.prefKeyPhotoQuality))
    val sosPhoneNumberKey = PreferenceKey<String>(getResourceString(R.string.prefKeySOSPhoneNumber))
    val sosMessageKey = PreferenceKey<String>(getResourceString(R.string.prefKeySOSMessage))
    val imageSaveModeKey = PreferenceKey<String>(getResourceString(R.string.prefKeyImageSaveMode))
    val defaultMapKey = PreferenceKey<String>(getResourceString(R.string.prefKeyDefaultMap))
    val navigationMapKey = PreferenceKey<String>(getResourceString(R.string.prefKeyNavigationMap))

    /**
     * Stored values are numeric strings, and toIntOrNull turns null, empty or non-numeric text
     * into null, which lands in else: "1" gives ClearImage, while "7" or "abc" give FilledImage.
     */
    fun getImageSaveMode(prefs: PreferencesSnapshot) = when (prefs.get(imageSaveModeKey)?.toIntOrNull()) {
        1 -> ImageState.ClearImage
        2 -> ImageState.NoImage
        else -> ImageState.FilledImage
    }


    /**
     * Several keys share this one code-to-unit table, so "3" means NauticalMile for each of them,
     * while null, "0" or "9" all fall to Meter.
     */
    fun getUnitForKey(prefs: PreferencesSnapshot, key: PreferenceKey<String>) = when (prefs.get(key)?.toIntOrNull()) {
        1 -> DistanceUnit.Kilometer
        2 -> DistanceUnit.Mile
        3 -> DistanceUnit.NauticalMile
        4 -> DistanceUnit.Foot
        5 -> DistanceUnit.Yard
        else -> DistanceUnit.Meter
    }


    /**
     * This getter matches stored names instead of codes; toString on a missing value yields
     * "null", which matches no branch, so a missing key gives Normal, as does any lowercase
     * spelling because the match is case-sensitive.
     */
    fun getMapType(prefs: PreferencesSnapshot) = when (prefs.get(mapTypeKey).toString()) {
        "SATELLITE" -> MapType.Satellite
        "TERRAIN" -> MapType.Terrain
        "HYBRID" -> MapType.Hybrid
        else -> MapType.Normal
    }

    /**
     * Only codes 1 to 3 pick the named alternatives; a missing, unparsable or other code gives the
     * else default.
     */
    fun getNavigationMapType(prefs: PreferencesSnapshot) = when (prefs.get(navigationMapKey)?.toIntOrNull()) {
        1 -> NavigationMapType.Waze
        2 -> NavigationMapType.Sygic
        3 -> NavigationMapType.MapyCZ
        else -> NavigationMapType.Google
    }


    /**
     * Codes 1 to 5 select a coordinate format; 0, a missing value or unparsable text give
     * UnitConverter.Default.
     */
    fun getLocationUnit(prefs: PreferencesSnapshot) = when (prefs.get(coordinateFormatKey)?.toIntOrNull()) {
        1 -> UnitConverter.DMS
        2 -> UnitConverter.DDM
        3 -> UnitConverter.DD
        4 -> UnitConverter.UTM
        5 -> UnitConverter.MGRS
        else -> UnitConverter.Default
    }

    /**
     * "NEW_TO_OLD" and the else branch both give NewToOld, so a missing or unknown name sorts
     * newest first, and, as with the map type, a missing value arrives here as the string "null".
     */
    fun getSortType(prefs: PreferencesSnapshot) = when (prefs.get(sortTypeKey).toString()) {
        "NEW_TO_OLD" -> SelectionOptions.NewToOld
        "DISTANCE_DESC" -> SelectionOptions.DistanceDesc
        "DISTANCE_ASC" -> SelectionOptions.DistanceAsc
        "A_TO_Z" -> SelectionOptions.AToZ
        "Z_TO_A" -> SelectionOptions.ZToA
        "OLD_TO_NEW" -> SelectionOptions.OldToNew
        else -> SelectionOptions.NewToOld
    }

    /**
     * Only codes 1 and 2 lower the accuracy; anything else, including a missing value, is High.
     */
    fun getAccuracy(prefs: PreferencesSnapshot) = when (prefs.get(accuracyKey)?.toIntOrNull()) {
        1 -> LocationAccuracy.Medium
        2 -> LocationAccuracy.Low
        else -> LocationAccuracy.High
    }


    /**
     * Only an explicit "0" gives SystemCamera; a missing or any other value gives InsideTheApp.
     */
    fun getTextPhotoCaptureMode(prefs: PreferencesSnapshot) = when (prefs.get(textPhotoCaptureKey)?.toIntOrNull()) {
        0 -> TextPhotoCaptureMode.SystemCamera
        else -> TextPhotoCaptureMode.InsideTheApp
    }


    /**
     * getAccuracy re-reads the snapshot for each use, so the interval, the distance and the
     * provider agree because the same snapshot is passed to every call.
     */
    fun getLocationRequest(prefs: PreferencesSnapshot): SyncConfig {
        // Update interval and minimum distance both follow the accuracy setting.
        val interval = when (getAccuracy(prefs)) {
            LocationAccuracy.High -> 1.seconds
            LocationAccuracy.Medium -> 10.seconds
            LocationAccuracy.Low -> 1.minutes
        }

        // Worked case: a stored accuracy of "2" gives Low, so the config gets a 1-minute interval
        // and a 50.0 m minimum distance; "1" gives 10 seconds and 5.0 m.
        val minUpdateDistanceMeters = when (getAccuracy(prefs)) {
            LocationAccuracy.High -> 0.0
            LocationAccuracy.Medium -> 5.0
            LocationAccuracy.Low -> 50.0
        }

        // Precision code 1 builds a NetworkState and code 2 a BluetoothDeviceInfo from the
        // sosPhoneKey value, where toString turns a missing value into "null"; every other code
        // builds a GpsState, and both GpsState and NetworkState carry the same accuracy that chose
        // the interval.
        val provider = when (prefs.get(locationPrecisionKey)?.toIntOrNull()) {
            1 -> NetworkState(getAccuracy(prefs))
            2 -> BluetoothDeviceInfo(prefs.get(sosPhoneKey).toString())
            else -> GpsState(getAccuracy(prefs))
        }

        return SyncConfig(provider, interval, minUpdateDistanceMeters)
    }

    /**
     * 14.0F is used only when no zoom value is stored.
     */
    fun getDefaultMapZoomLevel(prefs: PreferencesSnapshot) = prefs.get(zoomLevelKey) ?: 14.0F


    /**
     * Codes map to a fraction: "0" gives 1.0 and "3" gives 0.4, while a missing or unknown code
     * gives 0.8, the same as code 1.
     */
    fun getPhotoQuality(prefs: PreferencesSnapshot) = when (prefs.get(photoQualityKey)?.toIntOrNull()) {
        0 -> 1.0
        1 -> 0.8
        2 -> 0.6
        3 -> 0.4
        else -> 0.8
    }

    fun getOneClickCopy(prefs: PreferencesSnapshot) = prefs.get(oneClickCopyKey) ?: false

    /**
     * WearUnits receives the coordinate format first, then the accuracyUnitKey, photoSaveModeKey
     * and locationUnitKey units, which is not the order they are read in.
     */
    fun getMapSettings(prefs: PreferencesSnapshot): WearUnits {
        val resolution = getUnitForKey(prefs, accuracyUnitKey)
        val mapDistance = getUnitForKey(prefs, locationUnitKey)
        val photoLocation = getUnitForKey(prefs, photoSaveModeKey)
        val locationFormat = getLocationUnit(prefs)
        return WearUnits(locationFormat, resolution, photoLocation, mapDistance)
    }

    /**
     * Each value comes from the same getters the rest of the app calls, so the reported defaults
     * match the effective ones; the second argument is the property name.
     */
    fun logSettings(prefs: PreferencesSnapshot) {
        // Property names pair with keys as follows: AltitudeUnit is read from accuracyUnitKey,
        // DistanceUnit from locationUnitKey and AccuracyUnit from photoSaveModeKey.
        val altitudeUnit = AppSettings.getUnitForKey(prefs, AppSettings.accuracyUnitKey)
        AnalyticsTracker.setUserProperty(UnitNames.nameOf(altitudeUnit), "AltitudeUnit")

        val distanceUnit = AppSettings.getUnitForKey(prefs, AppSettings.locationUnitKey)
        AnalyticsTracker.setUserProperty(UnitNames.nameOf(distanceUnit), "DistanceUnit")

        val accuracyUnit = AppSettings.getUnitForKey(prefs, AppSettings.photoSaveModeKey)
        AnalyticsTracker.setUserProperty(UnitNames.nameOf(accuracyUnit), "AccuracyUnit")

        AnalyticsTracker.setUserProperty(AppSettings.getPhotoQuality(prefs), "PhotoQuality")


        // These whens are used as expressions with no else branch, so they compile only while they
        // cover every case of the matched type, and adding a new value there forces a new label
        // here.
        val imageSaveMode = when (AppSettings.getImageSaveMode(prefs)) {
            ImageState.ClearImage -> "ClearImage"
            ImageState.NoImage -> "NoImage"
            ImageState.FilledImage -> "FilledImage"
        }
        AnalyticsTracker.setUserProperty(imageSaveMode, "ImageSaveMode")


        val locationUnit = when (AppSettings.getLocationUnit(prefs)) {
            UnitConverter.DD -> "DD"
            UnitConverter.DDM -> "DDM"
            UnitConverter.DMS -> "DMS"
            UnitConverter.UTM -> "UTM"
            UnitConverter.MGRS -> "MGRS"
            UnitConverter.Default -> "Default"
        }
        AnalyticsTracker.setUserProperty(locationUnit, "LocationUnit")

        val sortType = when (AppSettings.getSortType(prefs)) {
            SelectionOptions.AToZ -> "AToZ"
            SelectionOptions.NewToOld -> "NewToOld"
            SelectionOptions.DistanceAsc -> "DistanceAsc"
            SelectionOptions.ZToA -> "ZToA"
            SelectionOptions.OldToNew -> "OldToNew"
            SelectionOptions.DistanceDesc -> "DistanceDesc"
        }
        AnalyticsTracker.setUserProperty(sortType, "SortType")


        val mapType = when (AppSettings.getMapType(prefs)) {
            MapType.Normal -> "Normal"
            MapType.Satellite -> "Satellite"
            MapType.Terrain -> "Terrain"
            MapType.Hybrid -> "Hybrid"
        }
        AnalyticsTracker.setUserProperty(mapType, "MapType")


        // Only presence is reported, not the contents; an empty stored string still counts as
        // present.
        AnalyticsTracker.setUserProperty(prefs.get(AppSettings.sosPhoneNumberKey) != null, "HasSosPhoneNumber")
        AnalyticsTracker.setUserProperty(prefs.get(AppSettings.sosMessageKey) != null, "HasSosMessage")
        AnalyticsTracker.setUserProperty(prefs.get(AppSettings.keepScreenOnKey) ?: false, "HasKeepScreenOn")
        // SaveClearImage defaults to true when unset, unlike keep-screen-on, which defaults to
        // false.
        AnalyticsTracker.setUserProperty(prefs.get(AppSettings.saveClearImageKey) ?: true, "SaveClearImage")
        AnalyticsTracker.setUserProperty(AppSettings.getOneClickCopy(prefs), "OneClickCopyCoordinates")

        val captureMode = when (AppSettings.getTextPhotoCaptureMode(prefs)) {
            TextPhotoCaptureMode.SystemCamera -> "SystemCamera"
            TextPhotoCaptureMode.InsideTheApp -> "InsideTheApp"
        }

        AnalyticsTracker.setUserProperty(captureMode, "TextPhotoCaptureMode")
        AnalyticsTracker.setUserProperty(AppSettings.getDefaultMapZoomLevel(prefs), "DefaultMapZoomLevel")


        val navigationMapType = when (AppSettings.getNavigationMapType(prefs)) {
            NavigationMapType.Google -> "Google"
            NavigationMapType.Waze -> "Waze"
            NavigationMapType.Sygic -> "Sygic"
            NavigationMapType.MapyCZ -> "MapyCZ"
        }
        AnalyticsTracker.setUserProperty(navigationMapType, "NavigationMapType")
    }
}
