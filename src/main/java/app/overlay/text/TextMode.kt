package app.overlay.text

/**
 * How a text came to the photo: added by the user, or one of the initial texts.
 */
enum class TextMode {
    ADD_TEXT,
    INITIAL_TEXT
}
