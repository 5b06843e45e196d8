package layout

/**
 * The name the photo drawer (app/image/ImageFileLoader) gives the text-photo styles' anchors.
 */
typealias Alignment = app.anchor.TextAnchor
