package app.items

import app.location.LocationData

/**
 * A row of the saved locations' list: the saved location as the row shows it
 * ([locationDataView]); the row's menu and click handlers (app.saved.SavedItemCallbacks,
 * SavedItemPopupMenu) read the location from it.
 */
data class LocationDataViewWithDistance(val locationDataView: LocationDataView)

/** What a row of the saved locations' list shows: the [locationData] it stands for. */
data class LocationDataView(val locationData: LocationData)
