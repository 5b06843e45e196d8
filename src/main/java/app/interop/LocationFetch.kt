package app.interop

import app.location.model.MCoordinate
import app.location.model.MLocation
import app.sync.LocationReaderController
import app.sync.ReaderSourceLambda

/**
 * The reader's last resolved coordinate, unless [forceFresh] asks for a new read. A new read runs
 * only while the reader may read (see [LocationReaderController.runWhenStarted]); one that yields
 * null falls back to the last resolved coordinate.
 */
suspend fun fetchLocation(
    viewModel: LocationReaderController,
    forceFresh: Boolean,
): MCoordinate? {
    val cached = viewModel.locationSource.lastLocation
    if (cached != null && !forceFresh) {
        return cached.coordinate
    }
    val fetched = viewModel.runWhenStarted(ReaderSourceLambda(viewModel, 1)) as MCoordinate?
    return fetched ?: cached?.coordinate
}

/**
 * The reader's last resolved location; only when there is none yet is a fix read (with its
 * address), as in [fetchLocation].
 */
suspend fun fetchLastKnownLocation(viewModel: LocationReaderController): MLocation? {
    val cached = viewModel.locationSource.lastLocation
    // A cached location is returned without starting a read.
    if (cached != null) {
        return cached
    }
    return viewModel.runWhenStarted(ReaderSourceLambda(viewModel, 2)) as MLocation?
}
