/*
 * Builds a centered, named style from the session's dynamic data, resolves it through the result
 * cache, selects index size + 1, then applies its id.
 */
package app.textphoto

import app.anchor.TextAnchor

suspend fun createStyle(
    b: TextPhotoViewModel,
    styleName: String
) {

    val style = b.resultCache.resolve(
        b.filterCache.newDrawableStyle(
            TextAnchor.Center,
            styleName,
            b.sessionState.value.dataListKey,
            b.sessionState.value.dynamicDataList
        )
    )

    b.onItemSelected(
        b.uiState.value.size + 1
    )

    b.applySelection(style.id)
}
