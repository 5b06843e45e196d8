// STAND-IN for CameraX's take-picture request: CameraX is not among this build's libraries (and these machines have
// no camera), so this keeps only what TaggedHolder calls.
package capture;

public class ImageRequest {
}
