// STAND-IN for Play services' result callback binder (a bundled internal the served client libraries do not expose).
package location;

import android.os.Binder;
import com.google.android.gms.tasks.TaskCompletionSource;

public class ResultCallback extends Binder {
    public final TaskCompletionSource source;

    public ResultCallback(int kind, TaskCompletionSource source) {
        this.source = source;
    }
}
