/*
 * Holds a Handler that is created on first use, the lock that guards creating it, and a pool of
 * four threads built by PriorityThreadFactory(3). createHandler builds a Handler for a given
 * Looper, choosing the construction path by platform level.
 */
package app.mainthread;

import app.common.CommonUtils;
import app.compat.HandlerCompatApi28;
import app.thread.PriorityThreadFactory;

import android.os.Build;
import android.os.Handler;
import android.os.Looper;

import java.lang.reflect.InvocationTargetException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class AppExecutors extends CommonUtils {
    /**
     * Volatile so a thread that reads it without taking the lock sees a fully built Handler.
     */
    public volatile Handler handler;
    public final Object lock = new Object();
    public final ExecutorService executor = Executors.newFixedThreadPool(4, new PriorityThreadFactory(3));

    public static Handler createHandler(Looper looper) {
        // From API 28 the Handler is created through HandlerCompatApi28.
        if (Build.VERSION.SDK_INT >= 28) {
            return HandlerCompatApi28.create(looper);
        }
        try {
            // Below API 28 the three-argument constructor is looked up by reflection and called
            // with no callback and true; any reflection failure falls back to a plain Handler on
            // the same looper.
            return (Handler) Handler.class.getDeclaredConstructor(Looper.class, Handler.Callback.class, Boolean.TYPE).newInstance(looper, null, Boolean.TRUE);
        } catch (IllegalAccessException | InstantiationException | NoSuchMethodException unused) {
            return new Handler(looper);
        } catch (InvocationTargetException unused2) {
            return new Handler(looper);
        }
    }
}
