// STAND-IN for CameraX's CameraCharacteristicsCompat (obfuscated F.n_2), which is not among this
// build's libraries: a reads a characteristic.
package F

import android.hardware.camera2.CameraCharacteristics

class n_2(private val characteristics: CameraCharacteristics?) {
    fun a(key: CameraCharacteristics.Key<*>): Any? = characteristics?.get(key)
}
