package app.routing

import android.os.Bundle
import androidx.fragment.app.Fragment

/**
 * The routes of the photo result dialog (app.drawing.PhotoDialogController): the name-tags dialog
 * a photo is saved through ("NameTagsPhotoDialog") and its result.
 */
interface DialogRouting {
    /** The screen the dialogs are shown from, in whose child manager their results are set. */
    val fragment: Fragment

    /** Opens the name-tags dialog for the photo of the photo dialog's [result]. */
    fun showNameTagsPhotoDialog(result: Bundle)

    /** Hands each result of the name-tags dialog of a photo to [callback]. */
    fun setNameTagsPhotoResultListener(callback: (Bundle) -> Unit)
}
