// STAND-IN for CameraX's Camera2CameraImpl: CameraX is not among this build's libraries (and these machines have
// no camera), so this keeps only what TaggedHolder calls.
package camera;

import android.hardware.camera2.CameraDevice;
import java.util.HashSet;
import java.util.Set;

public class CameraController {
    public final Set<Object> closingSessions = new HashSet<>();
    public Object state;
    public int errorCode;
    public CameraDevice cameraDevice;

    public boolean isReleaseComplete() {
        return closingSessions.isEmpty();
    }
}
