/*
 * Defers one styling call: invoking it passes the stored bitmap, the style and the request's data
 * list to the loader's applyStyle.
 */
package app.image

import android.graphics.Bitmap
import drawable.DrawableStyle
import drawable.MDrawParameters

class BitmapTransformCoroutine(
    private val loader: ImageLoader,
    private val bitmap: Bitmap,
    private val config: DrawableStyle,
    private val request: MDrawParameters
) {
    suspend operator fun invoke(): Any? = loader.applyStyle(bitmap, config, request.dataList)
}
