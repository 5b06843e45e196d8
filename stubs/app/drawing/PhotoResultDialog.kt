// STAND-IN for app/drawing/PhotoDialogController.kt, the dialog that shows a photo drawn with its location
// text and lets the user save, edit or share it: that dialog (app/dialogs/ResultDisplayFragment) and what
// PhotoDialogController needs (AppConfig, DialogRouting, ResultDispatcher) are not in the build. The home
// screen reaches it only after the photo preview, which is not in the navigation graph either.
package app.drawing

import android.widget.Toast
import androidx.fragment.app.Fragment
import app.location.DrawResultWithLocationData
import app.location.LocationData
import app.location.LocationDataParams
import com.melralor.gps.location.R

/**
 * The home screen's photo result dialog in the form FrontFragment calls PhotoDialogController. No dialog can
 * be shown, so no choice is ever made: the listeners are kept by no one and a drawn photo ends in a message.
 */
class PhotoResultDialog(private val fragment: Fragment) {
    /** [onEdit] would redraw a photo with an edited address, [onSave] save the location with the photo. */
    fun registerDialogListeners(
        onEdit: (DrawResultWithLocationData) -> Unit,
        onSave: (LocationData, LocationDataParams) -> Unit,
    ) = Unit

    fun saveDrawResult(drawResultWithLocationData: DrawResultWithLocationData) {
        fragment.context?.let { context ->
            Toast.makeText(context, context.getString(R.string.navigation_unavailable), Toast.LENGTH_SHORT).show()
        }
    }
}
