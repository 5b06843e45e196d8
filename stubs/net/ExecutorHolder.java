// STAND-IN for Retrofit's executor callback call (package-private in the served library).
package net;

import java.util.concurrent.Executor;

public class ExecutorHolder {
    public final Executor executor;

    public ExecutorHolder(Executor executor) {
        this.executor = executor;
    }
}
