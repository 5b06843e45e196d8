// STAND-IN for CameraX's output-size quirk filter (filed as app.common.OutputSizeFilter), which is
// not among this build's libraries: no device quirk removes a size here.
package app.common

import android.util.Size

class OutputSizeFilter {
    fun filter(sizes: Array<Size>, format: Int): Array<Size> = sizes
}
