// STAND-IN for CameraX's camera handler holder: CameraX is not among this build's libraries (and these machines have
// no camera), so this keeps only what TaggedHolder calls.
package os;

import android.os.Handler;

public class CameraHandler {
    public final Handler handler;

    public CameraHandler(Handler handler) {
        this.handler = handler;
    }
}
