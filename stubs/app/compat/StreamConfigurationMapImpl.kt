// STAND-IN for CameraX's StreamConfigurationMapCompat implementation (filed as
// app.compat.StreamConfigurationMapImpl), which is not among this build's libraries: it reads the
// platform map it wraps.
package app.compat

import android.hardware.camera2.params.StreamConfigurationMap
import android.util.Size

class StreamConfigurationMapImpl(private val map: StreamConfigurationMap?) {
    fun getOutputSizes(format: Int): Array<Size>? = map?.getOutputSizes(format)
}
