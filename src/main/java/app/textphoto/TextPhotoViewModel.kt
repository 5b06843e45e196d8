/*
 * Supplies the style choices for placing text on a photo. applySelection loads the styles saved
 * under the session's data list key, or builds nine anchor-positioned defaults when none are
 * saved. It then appends a text for each dynamic data entry a style lacks, publishes the list to
 * uiState and emits the style whose id matches the selection. sessionState is seeded from the
 * "dynamicDataBundle" entry of the SavedStateHandle, and construction throws
 * IllegalArgumentException when that entry or the app context is null. refresh and renameItem run
 * their helpers through launchInBackground, and onItemSelected only writes the index to the data
 * store.
 */
package app.textphoto

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import app.anchor.TextAnchor
import app.datastore.DataStoreFactory
import t4.AppLifecycleManager
import app.maps.binder.ViewUtils
import app.radar.elevation.RadarSettingsMapper
import app.recommendation.PreferenceIntEditor
import app.textstyle.FilterCache
import app.textstyle.ResultCache
import drawable.DrawableStyle
import drawable.DrawableText
import drawable.DrawableTextMetrics
import drawable.DynamicDataBundle
import drawable.DynamicDataContent
import drawable.TextPosition
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

class TextPhotoViewModel(
    stateHandle: SavedStateHandle
) : TextPhotoBaseViewModel() {

    val filterCache = FilterCache(size = 13)
    val resultCache = ResultCache(capacity = 10)
    override val dataStore = DataStoreFactory.create(
        AppLifecycleManager.instance?.context
            ?: throw IllegalArgumentException("Required value was null."),
        "text_photo_lib"
    )

    override val eventChannel: MutableSharedFlow<DrawableStyle> = MutableSharedFlow()
    override val uiState: MutableStateFlow<List<DrawableStyle>> = MutableStateFlow(emptyList())
    override val sessionState: MutableStateFlow<DynamicDataBundle> =
        MutableStateFlow(
            stateHandle.get<DynamicDataBundle>("dynamicDataBundle")
                ?: throw IllegalArgumentException("Required value was null.")
        )

    /**
     * Observed data store values pass through RadarSettingsMapper and are held as state for as
     * long as viewModelScope lives.
     */
    override val dataFlow: StateFlow<Any?> = ViewUtils.mapFlowState(
        scope = viewModelScope,
        flow = dataStore.observe(viewModelScope),
        transform = RadarSettingsMapper(clock = 15)
    )

    override fun refresh() {
        launchInBackground { clearSelection(this@TextPhotoViewModel) }
    }

    override fun renameItem(name: String) {
        launchInBackground { createStyle(this@TextPhotoViewModel, name) }
    }

    override fun onItemSelected(index: Int) {
        dataStore.edit(PreferenceIntEditor(value = index, editKind = 3))
    }

    /**
     * Each style gets one new text per missing key; with data keys a, b and c and a style showing
     * only b, texts for a and c are appended after the existing texts.
     */
    suspend fun mergeDynamicData(staticData: List<DrawableStyle>): List<DrawableStyle> {
        val dynamicDataList = sessionState.value.dynamicDataList
        return staticData.map { style ->
            val dataTextKeys =
                style.drawableTexts.mapNotNull { (it.text as? DynamicDataContent)?.key }.toSet()
            // Add a text for every dynamic data entry that the style does not show yet.
            val dynamicDataOnly =
                dynamicDataList.filter { it.key !in dataTextKeys }
            val newlyCreatedTexts =
                dynamicDataOnly.map { data ->
                    val metrics = DrawableTextMetrics(
                        textSize = 0.5,
                        rotation = 0.0,
                        position = TextPosition(x = 0.5, y = 0.5),
                        shouldSwizzle = false
                    )
                    DrawableText(
                        id = 0L,
                        text = DynamicDataContent(key = data.key, isEnabled = false),
                        color = -1,
                        textStyle = 0,
                        horizontalMetrics = metrics,
                        verticalMetrics = metrics
                    )
                }
            // Only styles that gained texts go through resultCache.resolve; unchanged styles are
            // returned as the same objects.
            val mergedStyle: DrawableStyle =
                if (newlyCreatedTexts.isNotEmpty()) {
                    val updatedStyle = style.copy(
                        drawableTexts = buildList {
                            addAll(style.drawableTexts)
                            addAll(newlyCreatedTexts)
                        }
                    )
                    resultCache.resolve(updatedStyle)
                } else {
                    style
                }
            mergedStyle
        }
    }

    /**
     * A non-empty saved list is returned as is, so the defaults are built only when nothing is
     * saved for the key.
     */
    suspend fun buildPositionOptions(dataStyles: List<DrawableStyle>): List<DrawableStyle> {
        if (dataStyles.isNotEmpty()) {
            return dataStyles
        }
        // No saved styles yet: offer one default style per anchor position.
        val styles = listOf(
            "Center" to TextAnchor.Center,
            "Top Center" to TextAnchor.TopCenter,
            "Bottom Center" to TextAnchor.BottomCenter,
            "Right Center" to TextAnchor.RightCenter,
            "Left Center" to TextAnchor.LeftCenter,
            "Right Top" to TextAnchor.RightTop,
            "Right Bottom" to TextAnchor.RightBottom,
            "Left Top" to TextAnchor.LeftTop,
            "Left Bottom" to TextAnchor.LeftBottom
        )
        // Each default takes the current session's key and dynamic data and is resolved through
        // resultCache, giving nine styles in the listed order.
        return styles.map { (key, value) ->
            resultCache.resolve(
                filterCache.newDrawableStyle(
                    anchor = value,
                    name = key,
                    photoId = sessionState.value.dataListKey,
                    dynamicDataList = sessionState.value.dynamicDataList
                )
            )
        }
    }

    override suspend fun applySelection(selectedStyleId: Long?) {
        // Defaults are built before merging, so they also receive texts for any dynamic data keys
        // they lack.
        val uiStyleOptions = mergeDynamicData(
            buildPositionOptions(resultCache.loadData(sessionState.value.dataListKey))
        )
        uiState.value = uiStyleOptions
        // A null id, or one not in the list, emits nothing, but uiState has already been updated.
        val selectedStyle =
            uiStyleOptions.firstOrNull { drawableStyle -> selectedStyleId == drawableStyle.id }
        if (selectedStyle != null) {
            eventChannel.emit(selectedStyle)
        }
    }
}
