/*
 * Provides one shared instance that posts Runnables to the main thread. The instance and its
 * main-looper Handler are both created on first need using double-checked locking, so later calls
 * skip the locks.
 */
package app.mainthread;

import app.common.CommonUtils;
import app.executor.ExecutorHolder;

import android.os.Looper;

public final class MainThreadExecutor extends CommonUtils {
    /**
     * Volatile so the unlocked null check in getInstance() never sees a partly built object.
     */
    public static volatile MainThreadExecutor instance;
    public static final ExecutorHolder lock = new ExecutorHolder(1);
    public final AppExecutors handlerHolder = new AppExecutors();

    public static MainThreadExecutor getInstance() {
        if (instance != null) {
            return instance;
        }
        // The second check under the class lock stops two racing threads from each creating an
        // instance.
        synchronized (MainThreadExecutor.class) {
            if (instance == null) {
                instance = new MainThreadExecutor();
            }
        }
        return instance;
    }

    public final void postToMain(Runnable runnable) {
        AppExecutors appExecutors = this.handlerHolder;
        // Same double-checked pattern as getInstance(), using the AppExecutors lock, so only one
        // Handler is ever bound to the main looper.
        if (appExecutors.handler == null) {
            synchronized (appExecutors.lock) {
                if (appExecutors.handler == null) {
                    appExecutors.handler = AppExecutors.createHandler(Looper.getMainLooper());
                }
            }
        }
        // Enqueues the runnable for the main thread and returns without waiting for it to run.
        appExecutors.handler.post(runnable);
    }
}
