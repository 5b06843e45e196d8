package ui.textstate

/**
 * The name the text-overlay view gives its saved state, [DrawableState].
 */
typealias TextState = DrawableState
