package app.radar.elevation

import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import app.download.MediaFileManager
import app.elevation.DownloadProgress
import app.elevation.ListenableHolder
import app.location.model.LatLngTile
import app.lifecycle.observers.RemoteTileSource
import app.sync.LocationReaderController
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.withContext
import t4.AppLifecycleManager

/** The tile being fetched for the terrain radar; null when none. */
private val tileDownloads = MutableStateFlow<DownloadProgress?>(null)

/**
 * The source the reader's elevation cache downloads tiles from: it keeps the tiles whose download
 * the user cancelled and the radar view models that follow the downloads.
 */
internal val LocationReaderController.elevationSource: RemoteTileSource
    get() = elevationCache.remoteSource

/** Lets [viewModel] hear of the tiles downloaded for it. */
internal fun RemoteTileSource.addTilesListener(viewModel: ElevationViewModel) {
    viewModels.add(viewModel)
}

internal fun RemoteTileSource.removeTilesListener(viewModel: ElevationViewModel) {
    viewModels.remove(viewModel)
}

/** The tile download in progress; it stays set after a failed download, so it can be retried. */
internal val LocationReaderController.downloads: MutableStateFlow<DownloadProgress?>
    get() = tileDownloads

/**
 * Loads the tile [latLngTile] through the reader's elevation cache (memory, disk, then the
 * download server). A tile whose download was cancelled is read from memory or disk only, unless
 * the previous load failed ([hadError]), when the server is asked again. A failed load is kept in the
 * holder, not thrown.
 */
internal suspend fun LocationReaderController.getHandler(latLngTile: LatLngTile, hadError: Boolean): ListenableHolder {
    val allowRemote = hadError || latLngTile !in elevationSource.cancelled
    tileDownloads.value = DownloadProgress(0, 1, latLngTile)
    val result = fetchElevation(latLngTile, allowRemote)
    if (result.isSuccess) {
        tileDownloads.value = null
    }
    return ListenableHolder(latLngTile, result)
}

/** Stops offering the download of [progress]'s tile: later loads read it from memory or disk only. */
internal fun LocationReaderController.cancelDownload(progress: DownloadProgress) {
    elevationSource.cancelled.add(progress.latLngTile)
    tileDownloads.value = null
}

/**
 * Fetches [latLngTile] again, from the server if need be; once it is there, the radar screens
 * reload their profiles.
 */
internal suspend fun LocationReaderController.retry(latLngTile: LatLngTile) {
    elevationSource.cancelled.remove(latLngTile)
    tileDownloads.value = DownloadProgress(0, 1, latLngTile)
    fetchElevation(latLngTile, true).getOrThrow()
    tileDownloads.value = null
    elevationSource.viewModels.forEach { it.refreshResults() }
}

/** Re-evaluates whether the reader runs, as on a resume. */
internal fun LocationReaderController.refresh() {
    updateState()
}

/**
 * Shares the captured profile images: each is written as a PNG to the app's files and all are
 * offered to the share sheet. The first failed capture is thrown.
 */
internal suspend fun LocationReaderController.shareProfile(images: List<Result<Bitmap>>) {
    val appHost = requireNotNull(AppLifecycleManager.instance)
    val files = MediaFileManager(appHost.context, Dispatchers.IO, appHost)
    val uris = withContext(Dispatchers.IO) {
        images.mapIndexed { index, image ->
            val file = File(files.getStoragePath().getOrThrow(), "elevation_profile_$index.png")
            file.outputStream().use { image.getOrThrow().compress(Bitmap.CompressFormat.PNG, 100, it) }
            files.getShareUri(file).getOrThrow()
        }
    }
    val send = Intent(Intent.ACTION_SEND_MULTIPLE)
        .setType("image/png")
        .putParcelableArrayListExtra(Intent.EXTRA_STREAM, ArrayList<Uri>(uris))
        .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
    appHost.context.startActivity(
        Intent.createChooser(send, null).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
    )
}
