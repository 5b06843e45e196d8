package app.saved

import app.sync3.SyncRepository
import com.melralor.gps.location.ui.saved.SavedFragment
import com.melralor.gps.location.ui.saved.SavedViewModelImpl
import kotlinx.coroutines.CoroutineScope

/**
 * The saved screen's "export all" (SavedMenuClick, premium only): every saved location goes to the
 * export type picker, whose choice the screen's picker listener exports (SavedFragmentHandler 1).
 */
class ExportAllDataTask(private val fragment: SavedFragment) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val viewModel = fragment.requireViewModel() as SavedViewModelImpl
        fragment.routing.showExportDialog((viewModel.dataManager as SyncRepository).remoteSource.getAllLocations())
    }
}
