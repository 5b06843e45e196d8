// STAND-IN for Retrofit's callback task run on the callback executor (package-private in the served library).
package dispatch;

import net.Callback;
import net.Response;

/** Kind 2 delivers a response, kind 3 an error, to the callback. */
public class DispatchTask implements Runnable {
    private final Object call;
    private final Callback callback;
    private final Object value;
    private final int kind;

    public DispatchTask(Object call, Callback callback, Object value, int kind) {
        this.call = call;
        this.callback = callback;
        this.value = value;
        this.kind = kind;
    }

    @Override
    public void run() {
        if (kind == 2) {
            callback.onDispatch(null, (Response) value);
        } else {
            callback.onError(null, (Throwable) value);
        }
    }
}
