/*
 * Receives the photo picker's result and supplies the labels for layout items on the saved screen.
 */
package app.saved

import androidx.activity.result.ActivityResultCallback
import android.net.Uri
import android.text.TextUtils
import app.layout.LayoutItem
import app.layout.LayoutListener
import t4.AppLifecycleManager
import app.maps.binder.ViewUtils.Companion.getStringFromFragment
import app.refresh.RefreshCallback
import com.melralor.gps.location.R
import com.melralor.gps.location.ui.saved.SavedFragment

class SavedPhotoPickerListener(
    override val fragment: SavedFragment,
) : ActivityResultCallback<Uri?>,
    RefreshCallback,
    LayoutListener {

    override fun onActivityResult(result: Uri?) {
        // This is set before the result is checked, so even an empty pick sets cancelNextStart.
        // requireNotNull throws if the lifecycle manager has no instance.
        requireNotNull(AppLifecycleManager.instance).cancelNextStart = true

        // A null or Uri.EMPTY result is ignored, and no import starts.
        if (result != null && result != Uri.EMPTY) {
            fragment.requireViewModel().importPhoto(result)
        }
    }

    override fun onItemBound(item: LayoutItem, position: Int) {
        // Position 1 gets the view-photo text and every other position gets the add-photo text.
        // The content description is set only for non-empty text.
        val message = when (position) {
            1 -> getStringFromFragment(R.string.view_photo, fragment)
            else -> getStringFromFragment(R.string.add_photo, fragment)
        }

        if (!TextUtils.isEmpty(message)) {
            item.view.contentDescription = message
        }

        item.text = message
        item.view?.invalidate()
    }
}
