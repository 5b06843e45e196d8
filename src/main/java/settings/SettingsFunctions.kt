package settings

import app.datastore.PreferencesImpl
import app.datatype.LocationDataType
import app.download.AppSettings
import app.location.SortType

/**
 * A setting read from the app's preferences, chosen by [kind] (the saved screen's states over its
 * data store, SavedViewModelImpl): 24 the coordinate format its locations are shown in, 25 the
 * order of its lists (as LambdaDispatcher 20 stores it; unset or unknown is NEW_TO_OLD), 26 the
 * selected tab (as LambdaDispatcher 19 stores it; unset is TEXT).
 */
@Suppress("UNCHECKED_CAST")
class SettingsFunctions<R>(private val kind: Int) : (Any?) -> R {
    override fun invoke(input: Any?): R {
        val prefs = input as PreferencesImpl
        return when (kind) {
            22 -> AppSettings.getLocationUnit(prefs) // the map's coordinate format (MapViewModelImpl.screenState)
            24 -> AppSettings.getLocationUnit(prefs)
            25 -> when (prefs.get(AppSettings.sortTypeKey)) {
                "A_TO_Z" -> SortType.A_TO_Z
                "Z_TO_A" -> SortType.Z_TO_A
                "OLD_TO_NEW" -> SortType.OLD_TO_NEW
                "DISTANCE_ASC" -> SortType.DISTANCE_ASC
                "DISTANCE_DESC" -> SortType.DISTANCE_DESC
                else -> SortType.NEW_TO_OLD
            }
            else -> when (prefs.get(AppSettings.locationDataTypeKey)) {
                "PHOTO" -> LocationDataType.PHOTO
                else -> LocationDataType.TEXT
            }
        } as R
    }
}
