// STAND-IN for CameraX's take-picture manager and camera repository (one R8-merged class): CameraX is not among this
// build's libraries (and these machines have no camera), so this keeps only what TaggedHolder and ViewUtils call.
package app.bridge;

import capture.ImageRequest;

public class Holder {
    public ImageRequest current;

    /** The lens facing of each available camera (1 back, 0 front); none here. */
    public java.util.Set<Integer> cameras() {
        return java.util.Collections.emptySet();
    }
}
