/*
 * Collects the photo and thumbnail paths of all stored locations, skips the null ones, and exports
 * the rest through the file manager on the IO dispatcher.
 */
package di

import com.melralor.gps.location.App
import data.DataManagerImpl
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun runDataSync(app: App) {
    val dataManager = app.dataManager.get()
    // Throws ClassCastException if the provided data manager is not a DataManagerImpl.
    val items = (dataManager as DataManagerImpl).locationRepository.getAll()

    // Each saved entry references two stored files
    val list = ArrayList<String?>()
    for (item in items) {
        list.addAll(listOf(item.photo.path, item.thumbnail.path))
    }

    val files = ArrayList<String>()
    for (path in list) {
        if (path != null) {
            files.add(path)
        }
    }

    val fileManager = app.fileManager.get()
    withContext(Dispatchers.IO) {
        fileManager.exportFiles(files)
    }
}
