/*
 * Clears the view model's selection by passing null to applySelection.
 */
package app.textphoto

suspend fun clearSelection(
    b: TextPhotoViewModel
) {
    b.applySelection(null)
}
