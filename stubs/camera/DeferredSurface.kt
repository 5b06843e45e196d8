// STAND-IN for CameraX's deferred surface: CameraX is not among this build's libraries (and these
// machines have no camera), so this only holds the surface it is given.
package camera

import android.view.Surface

class DeferredSurface(val surface: Surface?)
