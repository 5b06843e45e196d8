// STAND-IN for CameraX's use case group: CameraX is not among this build's libraries (and these machines have
// no camera), so this keeps only what TaggedHolder calls.
package usecase;

public class Group {
}
