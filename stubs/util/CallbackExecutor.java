// STAND-IN for CameraX's callback executor: CameraX is not among this build's libraries (and these machines have
// no camera), so this keeps only what TaggedHolder calls.
package util;

import java.util.concurrent.Executor;

public interface CallbackExecutor extends Executor {
}
