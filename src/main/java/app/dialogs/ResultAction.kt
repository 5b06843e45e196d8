package app.dialogs

/**
 * What the photo result dialog was left with: view (share) the drawn image, save the location
 * with it, or edit the location's address.
 */
enum class ResultAction {
    VIEW_IMAGE,
    SAVE,
    EDIT,
}
