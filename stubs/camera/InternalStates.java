// STAND-IN for CameraX's camera internal states: CameraX is not among this build's libraries (and these machines have
// no camera), so this keeps only what TaggedHolder calls.
package camera;

public final class InternalStates {
    private InternalStates() {
    }

    /** The state's position among the internal states; an unknown state is 0. */
    public static int ordinal(Object state) {
        return state instanceof Enum ? ((Enum<?>) state).ordinal() + 1 : 0;
    }
}
