// STAND-IN for CameraX's FutureCallback: CameraX is not among this build's libraries (and these machines have
// no camera), so this keeps only what TaggedHolder calls.
package futures;

public interface Dispatcher {
    void onSuccess(Object result);

    void fail(Throwable th);
}
