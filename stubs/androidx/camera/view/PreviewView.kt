// STAND-IN for CameraX's PreviewView (androidx.camera:camera-view): the library is not among this
// build's libraries and these machines have no camera; an empty view whose surface provider is
// never asked for a surface.
package androidx.camera.view

import android.content.Context
import android.widget.FrameLayout
import androidx.camera.core.Preview

class PreviewView(context: Context) : FrameLayout(context) {
    val surfaceProvider: Preview.SurfaceProvider = Preview.SurfaceProvider { }
}
