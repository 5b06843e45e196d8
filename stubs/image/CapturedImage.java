// STAND-IN for CameraX's captured image: CameraX is not among this build's libraries (and these machines have
// no camera), so this keeps only what TaggedHolder calls.
package image;

public class CapturedImage {
}
