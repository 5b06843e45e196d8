/*
 * Supplies the photo source for a single preview from the record passed in saved state under
 * "previewData", and construction throws if that entry is absent.
 */
package app.photo.preview

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import app.photo.flow.mapForMain
import app.photo.lib.LibraryContext
import photo.model.PhotoRecord
import photo.model.PhotoSource
import app.photo.settings.createSettingsRepository
import kotlinx.coroutines.flow.StateFlow

internal class SinglePreviewViewModel(
    stateHandle: SavedStateHandle
) : PreviewViewModel() {

    val previewData: PhotoRecord
    private val repository =
        createSettingsRepository(requireNotNull(LibraryContext.instance).context, "photo_explorer_lib")

    private val previewFlow: StateFlow<PhotoSource?>

    init {
        previewData = requireNotNull(stateHandle.get<PhotoRecord>("previewData"))

        // The mapping ignores the settings value and always yields previewData.photo.
        previewFlow = viewModelScope.mapForMain(repository.observe(viewModelScope)) {
            previewData.photo
        }
    }

    override fun photoSource(): StateFlow<PhotoSource?> {
        return previewFlow
    }
}
