// STAND-IN for CameraX's capture callback that runs on an executor: CameraX is not among this build's libraries (and these machines have
// no camera), so this keeps only what TaggedHolder calls.
package camera;

import android.hardware.camera2.CameraCaptureSession;
import util.CallbackExecutor;

public class CaptureCallbackAdapter extends CameraCaptureSession.CaptureCallback {
    public final CallbackExecutor executor;
    public final CameraCaptureSession.CaptureCallback callback;

    public CaptureCallbackAdapter(CallbackExecutor executor, CameraCaptureSession.CaptureCallback callback) {
        this.executor = executor;
        this.callback = callback;
    }
}
