package app.overlay

import android.content.Context
import android.location.Location
import app.download.AppSettings
import app.draw.Data
import app.location.LocationData
import app.location.format.LocationFormatter
import app.location.model.MLocation
import app.storage.DataStore
import com.melralor.gps.location.R
import frontscreen.FrontFlowMapper
import frontscreen.LocationViewState

/**
 * Builds the text rows drawn onto a photo of a location. Latitude, longitude, altitude and
 * accuracy read as on the home screen, in the coordinate format and units of the settings; the
 * address follows when one is known, then the date and time of the reading.
 */
class ImageSource(private val context: Context, private val dataStore: DataStore) {

    fun buildLocationRows(location: LocationData): List<Data> {
        val units = AppSettings.getMapSettings(dataStore.asReader())
        // The home screen's mapper reads no speed, bearing or platform location.
        val viewState = FrontFlowMapper<LocationViewState>(0).invoke(
            MLocation(location.coordinate, location.altitude, location.altitudeApi, null, null, null, location.satelliteInfo, Location("")),
            units
        )
        val address = with(location.address) { listOfNotNull(streetWithHouseNumber, cityPostcode, state, country) }
            .filter { it.isNotBlank() }
            .joinToString(", ")
        return buildList {
            add(Data("latitude", viewState.latitude.orEmpty(), context.getString(R.string.front_latitude)))
            add(Data("longitude", viewState.longitude.orEmpty(), context.getString(R.string.front_longitude)))
            viewState.altitude?.let { add(Data("altitude", it, context.getString(R.string.front_altitude))) }
            viewState.accuracy?.let { add(Data("accuracy", it, context.getString(R.string.front_accuracy))) }
            if (address.isNotEmpty()) add(Data("address", address, context.getString(R.string.front_address)))
            add(Data("time", LocationFormatter.formatDateTime(location.coordinate.readDate), context.getString(R.string.front_time)))
        }
    }
}
