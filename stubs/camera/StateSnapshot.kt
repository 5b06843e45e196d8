// STAND-IN for CameraX's camera state snapshot: CameraX is not among this build's libraries (and these machines have
// no camera), so this keeps only what the merged dispatchers call.
package camera

import capture.StateHolder

class StateSnapshot : StateHolder
