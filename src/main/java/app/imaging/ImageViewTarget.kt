package app.imaging

import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.widget.ImageView
import com.squareup.picasso.Picasso
import com.squareup.picasso.Target

/**
 * Picasso's target for [view]: the placeholder while the image loads, then the loaded bitmap. A failed
 * load shows the error drawable of the request, if it has one. [kind] 0 is the photo result dialog's
 * preview, the only one there is. Picasso keeps targets weakly, so the caller keeps this one (in the
 * view's tag).
 */
class ImageViewTarget(private val view: ImageView, private val kind: Int) : Target {
    override fun onBitmapLoaded(bitmap: Bitmap, from: Picasso.LoadedFrom) {
        view.setImageBitmap(bitmap)
    }

    override fun onBitmapFailed(e: Exception, errorDrawable: Drawable?) {
        errorDrawable?.let { view.setImageDrawable(it) }
    }

    override fun onPrepareLoad(placeHolderDrawable: Drawable?) {
        view.setImageDrawable(placeHolderDrawable)
    }
}
