package app.image

import common.UiFactory
import drawable.MDrawParameters
import layout.Alignment

class ImageFileLoader(
    private val mode: Int,
    private val request: MDrawParameters,
    private val loader: ImageLoader
) {
    // Mode 0 loads the input file; otherwise the stored style is looked up, falling back to a default one.
    public suspend fun invoke(): Any? = when (mode) {
        0 -> loader.loadBitmap(request.inputFile)
        else -> {
            // A null style id and an id with no stored style both fall back to the same default
            // style.
            request.styleId?.let { num ->
                loader.styleDao.findById(num.toLong()) ?: UiFactory.createDefaultStyle(Alignment.Center, "default", "default", request.dataList)
            } ?: UiFactory.createDefaultStyle(Alignment.Center, "default", "default", request.dataList)
        }
    }

}
