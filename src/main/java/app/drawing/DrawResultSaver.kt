package app.drawing

import app.datastore.DataStore
import app.datastore.SharedPreferencesDataStore
import app.download.MediaFileManager
import app.download.getPhotoQuality
import app.draw.DrawParameters
import app.draw.ProcessorProvider
import app.location.DrawInput
import app.location.DrawResultWithLocationData
import app.overlay.ImageSource
import java.io.File

// Draws the location rows onto the selected image and writes the location data to both resulting files.
class DrawResultSaver(
    val imageSource: ImageSource,
    val fileManager: MediaFileManager,
    val dataStore: DataStore,
    val imageProcessor: ProcessorProvider
) {
    /**
     * Any exception, including the failures unwrapped by getOrThrow, is returned as a failed
     * Result.
     */
    suspend fun processAndSave(
        selectedImageFile: File,
        drawModelIndex: Long?,
        locationData: DrawInput
    ): Result<DrawResultWithLocationData> = runCatching {
        val size = locationData.dims.size
        val outputFileProperties = fileManager.createTimestampedFile(size, "jpg").getOrThrow()
        // If dataStore is not a SharedPreferencesDataStore, the cast throws and the whole call
        // fails.
        val quality = (dataStore as SharedPreferencesDataStore).asReader().getPhotoQuality()
        val locationRows = imageSource.buildLocationRows(locationData)
        val params = DrawParameters(
            inputFile = selectedImageFile,
            outputFileProperties = outputFileProperties,
            drawModelIndex = drawModelIndex,
            locationRows = locationRows,
            quality = quality
        )
        val drawResult = imageProcessor.process(params).getOrThrow()

        // The drawn output and the original input both receive the same location data.
        fileManager.writeFile(drawResult.outputFile, locationData)
        fileManager.writeFile(drawResult.inputFile, locationData)

        DrawResultWithLocationData(drawResult, locationData)
    }
}
