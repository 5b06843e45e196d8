// STAND-IN for CameraX's runtime (CameraX instance): CameraX is not among this build's libraries (and these machines have
// no camera), so this keeps only what the merged dispatchers call.
package camera

import java.util.concurrent.Executor

class CameraRuntime(val executor: Executor)
