package app.maps.binder

import android.net.Uri
import android.widget.ImageView
import image.UriSource
import model.ImageSource
import model.LocalImage
import model.RemoteImage

/**
 * Loads a marker's photo into its info window's image (MapCallbackStub) through
 * ViewUtils.loadImageInto; [loaded] gets whether it loaded.
 */
object MarkerImageLoader {
    fun load(view: ImageView, photo: ImageSource, loaded: (Any?) -> Any?) {
        val source = when (photo) {
            is LocalImage -> UriSource(Uri.fromFile(photo.file).toString())
            is RemoteImage -> UriSource(photo.url)
            else -> return
        }
        ViewUtils.loadImageInto(view, source) { loaded(it) }
    }
}
