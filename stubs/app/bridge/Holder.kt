// STAND-IN for CameraX's camera repository and take-picture manager (both renamed app.bridge.Holder),
// which are not among this build's libraries and these machines have no camera: cameras() lists the
// lens facing of each available camera, here none; current is the picture request in progress.
package app.bridge

class Holder {
    fun cameras(): Set<Int> = emptySet()

    @JvmField
    var current: capture.ImageRequest? = null
}
