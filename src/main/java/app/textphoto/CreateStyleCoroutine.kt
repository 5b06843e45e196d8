package app.textphoto

import textstyle.TextAlignment

suspend fun createStyle(
    b: TextPhotoViewModel,
    styleName: String
) {

    val style = b.repository.insertStyle(
        b.styleFactory.create(
            TextAlignment.Center,
            styleName,
            b.sessionState.value.branch,
            b.sessionState.value.fragment
        )
    )

    // Passes the filter count plus one, for example 4 entries give 5.
    b.resultCache(
        b.filterCache.value.size + 1
    )

    // Selects by the id returned from insertStyle.
    b.applySelection(style.id)
}
