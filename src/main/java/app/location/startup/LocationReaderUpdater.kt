/*
 * Swaps the reader's location source when it receives `ReaderParams` that differ from the current
 * ones. Equal params change nothing.
 */
package app.location.startup

import app.sync.ReaderParams
import com.melralor.gps.location.ui.MainActivity

class LocationReaderUpdater(private val activity: MainActivity) {

    suspend operator fun invoke(params: ReaderParams) {
        val reader = activity.locationReader
        if (params != reader.readerParams) {
            val previousSource = reader.locationSource
            reader.readerParams = params
            // The new tracker is installed before the old source is stopped and its listeners
            // removed. Only then are the reader's state refreshed and the new params logged.
            reader.locationSource = reader.requestFactory.createTracker(params)
            previousSource.stop()
            previousSource.removeListeners()
            reader.updateState()
            reader.logReaderParams()
        }
    }
}
