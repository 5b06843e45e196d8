/*
 * Passes a finished drawing and its location data to the fragment's photo dialog manager for
 * saving.
 */
package app.front.handlers

import app.location.DrawResultWithLocationData
import com.melralor.gps.location.ui.front.FrontFragment

internal fun frontPhotoDialog(fragment: FrontFragment, result: DrawResultWithLocationData) {
    fragment.photoDialogManager.saveDrawResult(result)
}
