// STAND-IN for Play services' status callback binder (a bundled internal the served client libraries do not expose).
package location;

import android.os.Binder;
import com.google.android.gms.tasks.TaskCompletionSource;

public class StatusCallback extends Binder {
    public final TaskCompletionSource source;

    public StatusCallback(Object result, TaskCompletionSource source) {
        this.source = source;
    }
}
