// STAND-IN for CameraX's capture session: CameraX is not among this build's libraries (and these machines have
// no camera), so this keeps only what TaggedHolder calls.
package camera;

public class CaptureSession {
}
