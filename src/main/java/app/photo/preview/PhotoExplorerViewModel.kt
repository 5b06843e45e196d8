/*
 * Backs a photo explorer screen by loading preview records into a list state, restoring the
 * selected record from saved state and sharing the selected photo. The showPreviews setting from
 * the settings repository is exposed as a boolean state flow that feeds the share call, and
 * clearPreviews writes it back to false. Index events go out through a shared flow that callers
 * reach via eventChannel.
 */
package app.photo.preview

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import app.photo.content.PreviewContentHolder
import app.photo.flow.mapForMain
import app.photo.lib.LibraryContext
import photo.model.PhotoRecord
import app.photo.settings.createSettingsRepository
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch
import app.R

internal class PhotoExplorerViewModel(
    savedStateHandle: SavedStateHandle
) : PhotoExplorerBase() {

    private val savedState: SavedStateHandle = savedStateHandle
    /**
     * Throws during construction if LibraryContext.instance has not been set.
     */
    private val repository =
        createSettingsRepository(requireNotNull(LibraryContext.instance).context, "photo_explorer_lib")

    private val previewsFlow: StateFlow<Boolean>
    private val previewList: MutableStateFlow<List<PhotoRecord>>
    /**
     * Created without replay, so an index emitted while nothing collects is not delivered to a
     * later collector.
     */
    private val events: MutableSharedFlow<Int>

    init {
        previewsFlow = viewModelScope.mapForMain(repository.observe(viewModelScope)) {
            it.showPreviews
        }
        previewList = MutableStateFlow(emptyList())
        events = MutableSharedFlow()

        // Keeps the preview setting collected while the view model is alive
        viewModelScope.launch {
            previewsFlow.collectLatest { }
        }
    }

    override fun eventChannel(): MutableSharedFlow<Int> {
        return events
    }

    override fun listState(): MutableStateFlow<List<PhotoRecord>> {
        return previewList
    }

    override fun flowState(): StateFlow<Boolean> {
        return previewsFlow
    }

    override fun loadPreviews() {
        execute {
            // Falls back to an empty list when the holder is null or loading fails, so records
            // from an earlier load are not kept.
            previewList.value = PreviewContentHolder.instance?.let {
                it.provider.loadPreviews().getOrNull()
            }.orEmpty()

            // indexOf matches by equality against the saved record; a record no longer in the list
            // gives -1, which takeIf turns into null so no event fires, while a match at position
            // 2 emits 2. Throws if no record has been saved yet.
            val selectedPreview = previewList.value
                .indexOf(requireNotNull(savedState.get<PhotoRecord>("selectedPreviewIndex")))
                .takeIf { it >= 0 }
            if (selectedPreview != null) {
                emitEvent(events, selectedPreview)
            }
        }
    }

    override fun selectPreview(i: Int) {
        val preview = previewList.value.getOrNull(i) ?: return
        // Stores the record itself, not i, under this key; an out-of-range i returns early and
        // leaves the earlier selection in place.
        savedState["selectedPreviewIndex"] = preview
    }

    override fun sharePreview() {
        execute {
            val selected = requireNotNull(savedState.get<PhotoRecord>("selectedPreviewIndex"))
            val previewContent = PreviewContentHolder.instance ?: return@execute
            // The flag is true only when previews are enabled and the photo has a url or a file
            // that exists.
            val result = previewContent.provider.createShareIntent(
                selected.id,
                previewsFlow.value && selected.photo.run { url != null || file?.exists() == true }
            )
            result.onSuccess {
                startActivity(it)
            }
            result.exceptionOrNull()?.let {
                showError(
                    getString(R.string.error),
                    it
                )
            }
        }
    }

    override fun clearPreviews() {
        // previewsFlow follows the repository, so it turns false after this update.
        repository.update { it.copy(showPreviews = false) }
    }
}
