// STAND-IN for CameraX's camera repository (renamed app.bridge.Holder), which is not among this
// build's libraries and these machines have no camera: cameras() lists the lens facing of each
// available camera, here none.
package app.bridge

class Holder {
    fun cameras(): Set<Int> = emptySet()
}
