// STAND-IN for CameraX's StreamSpec (filed as app.camera.spec.StreamSpec), which is not among this
// build's libraries: the resolution, dynamic range, frame-rate range and options of a stream.
package app.camera.spec

import android.util.Range
import android.util.Size
import app.camera.config.ImplementationOptions
import app.camera.core.DynamicRange

class StreamSpec(
    val resolution: Size,
    val dynamicRange: DynamicRange,
    val expectedFrameRateRange: Range<*>,
    val implementationOptions: ImplementationOptions?,
)
