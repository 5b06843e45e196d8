// STAND-IN for CameraX's use case attach state: CameraX is not among this build's libraries (and these machines have
// no camera), so this keeps only what TaggedHolder calls.
package usecase;

public class UseCaseState {
    public final Group group;
    public final UseCaseListener listener;
    public boolean attached;
    public boolean active;

    public UseCaseState(Group group, UseCaseListener listener) {
        this.group = group;
        this.listener = listener;
    }
}
