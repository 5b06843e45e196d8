// STAND-IN for CameraX's CameraCaptureSessionCompat base impl (obfuscated i2.e_2), not among this build's libraries; only what CompatHolder calls.
package i2

import android.hardware.camera2.CameraCaptureSession

class e_2(val session: CameraCaptureSession, val extra: Any?)
