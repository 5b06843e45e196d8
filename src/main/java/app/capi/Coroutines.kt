package app.capi

import app.draw.DrawParameters
import drawable.CaptureMode
import drawable.DynamicData
import drawable.DynamicDataBundle
import drawable.MDrawParameters

object Coroutines {

    /**
     * The image processor's request for [params]: the same files, quality and style, with the rows
     * as one bundle of dynamic data under the key "data". Both files must exist and the quality
     * lie in 0..1, or MDrawParameters throws.
     */
    fun toDrawRequest(params: DrawParameters) = MDrawParameters(
        inputFile = params.inputFile,
        dataList = arrayListOf(
            DynamicDataBundle(
                dataListKey = "data",
                captureMode = CaptureMode.SelectFromGallery,
                dynamicDataList = params.dataList.mapTo(ArrayList()) { DynamicData(it.key, it.text, it.name) }
            )
        ),
        quality = params.quality,
        outputFile = params.outputFile,
        styleId = params.styleId,
    )
}
