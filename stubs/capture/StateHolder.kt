// STAND-IN for CameraX's camera state holder: CameraX is not among this build's libraries (and these machines have
// no camera), so this keeps only what the merged dispatchers call.
package capture

interface StateHolder
