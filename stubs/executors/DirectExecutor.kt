// STAND-IN for CameraX's direct executor: CameraX is not among this build's libraries (and these machines have
// no camera), so this keeps only what the merged dispatchers call.
package executors

import java.util.concurrent.Executor

enum class DirectExecutor : Executor {
    INSTANCE;

    override fun execute(command: Runnable) = command.run()
}
