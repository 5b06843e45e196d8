// STAND-IN for CameraX's cancellation flag setter: CameraX is not among this build's libraries (and these machines have
// no camera), so this keeps only what the merged dispatchers call.
package executors

import java.util.concurrent.atomic.AtomicBoolean

class FlagSetter(val flag: AtomicBoolean, val kind: Int) : Runnable {
    override fun run() = flag.set(true)
}
