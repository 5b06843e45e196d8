// STAND-IN for CameraX's CameraCaptureSessionCompat API 28 impl (obfuscated F.l_2), not among this build's libraries; only what CompatHolder calls.
package F

import android.hardware.camera2.CameraCaptureSession

class l_2(val session: CameraCaptureSession, val extra: Any?)
