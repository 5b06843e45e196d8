// STAND-IN for CameraX's use case set: CameraX is not among this build's libraries (and these machines have
// no camera), so this keeps only what TaggedHolder calls.
package usecase;

import java.util.ArrayList;

public class UseCaseSet extends ArrayList<Group> {
}
