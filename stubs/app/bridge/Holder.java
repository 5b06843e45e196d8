// STAND-IN for CameraX's take-picture manager: CameraX is not among this build's libraries (and these machines have
// no camera), so this keeps only what TaggedHolder calls.
package app.bridge;

import capture.ImageRequest;

public class Holder {
    public ImageRequest current;
}
