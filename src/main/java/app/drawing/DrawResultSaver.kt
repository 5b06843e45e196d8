/*
 * Turns a location reading into a drawn photo. A timestamped output file is reserved, then the
 * quality setting and location rows feed the processor. The location data is then written to both
 * the drawn output and the source image. Any exception along the way becomes a failed Result.
 */
package app.drawing

import app.storage.DataStore
import app.datastore.SharedPreferencesDataStore
import app.download.MediaFileManager
import app.download.AppSettings
import app.draw.DrawParameters
import app.draw.ProcessorProvider
import app.location.DrawResultWithLocationData
import app.location.LocationData
import app.overlay.ImageSource
import java.io.File

// Draws the location rows onto the selected image and writes the location data to both resulting files.
class DrawResultSaver(
    val imageSource: ImageSource,
    val fileManager: MediaFileManager,
    val dataStore: DataStore,
    val imageProcessor: ProcessorProvider
) {
    suspend fun processAndSave(
        selectedImageFile: File,
        drawModelIndex: Long?,
        locationData: LocationData
    ): Result<DrawResultWithLocationData> = runCatching {
        val readDate = locationData.coordinate.readDate
        val outputFileProperties = fileManager.createTimestampedFile(readDate, "jpg").getOrThrow()
        // The store must be a SharedPreferencesDataStore; any other implementation throws here and
        // fails the call before anything is drawn.
        val quality = AppSettings.getPhotoQuality((dataStore as SharedPreferencesDataStore).asReader())
        val locationRows = imageSource.buildLocationRows(locationData)
        val params = DrawParameters(
            inputFile = selectedImageFile,
            outputFile = outputFileProperties,
            styleId = drawModelIndex,
            dataList = locationRows,
            quality = quality
        )
        // A processor failure is rethrown here, so neither file gets location data written.
        val drawResult = imageProcessor.process(params).getOrThrow()

        fileManager.writeFile(drawResult.outputFile, locationData)
        fileManager.writeFile(drawResult.inputFile, locationData)

        DrawResultWithLocationData(drawResult, locationData)
    }
}
