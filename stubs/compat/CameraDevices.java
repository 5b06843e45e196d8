// STAND-IN for CameraX's camera device compat: CameraX is not among this build's libraries (and these machines have
// no camera), so this keeps only what TaggedHolder calls.
package compat;

import android.hardware.camera2.CameraDevice;

public final class CameraDevices {
    private CameraDevices() {
    }

    public static void close(CameraDevice device) {
        device.close();
    }
}
