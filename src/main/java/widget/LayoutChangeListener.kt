package widget

import android.view.View
import android.widget.ImageView
import app.maps.binder.ViewUtils
import image.ImageSource

/**
 * Loads [source] into [view] at its first layout, once its size is known, and then stops
 * listening.
 */
class LayoutChangeListener(
    private val source: ImageSource,
    private val view: ImageView,
    private val loadCallback: (Boolean) -> Unit,
) : View.OnLayoutChangeListener {
    override fun onLayoutChange(
        v: View,
        left: Int,
        top: Int,
        right: Int,
        bottom: Int,
        oldLeft: Int,
        oldTop: Int,
        oldRight: Int,
        oldBottom: Int,
    ) {
        v.removeOnLayoutChangeListener(this)
        ViewUtils.loadImageInto(view, source, loadCallback)
    }
}
