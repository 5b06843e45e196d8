// STAND-IN for CameraX's camera state relay: CameraX is not among this build's libraries (and these machines have
// no camera), so this keeps only what the merged dispatchers call.
package callbacks

import capture.StateHolder

class StateRelay : StateHolder
