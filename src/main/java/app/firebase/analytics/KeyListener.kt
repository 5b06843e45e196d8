package app.firebase.analytics

/**
 * The name the analytics host gives a source of items for a problem report.
 */
typealias KeyListener = ItemSource
