/*
 * Runnable that carries a target and a payload and, when run, passes the payload to the target's
 * execute.
 */
package app.task;

import app.executor.TaskTarget;
import app.model.TaskPayload;

public final class DispatchRunnable implements Runnable {
    public final int kind;
    public final TaskTarget delegate;
    public final TaskPayload payload;

    public DispatchRunnable(TaskTarget taskTarget, TaskPayload taskPayload, int kind) {
        this.kind = kind;
        this.delegate = taskTarget;
        this.payload = taskPayload;
    }

    @Override // java.lang.Runnable
    public final void run() {
        // Both branches call execute with the payload, so kind does not change what runs.
        switch (this.kind) {
            case 0:
                this.delegate.execute(this.payload);
                break;
            default:
                this.delegate.execute(this.payload);
                break;
        }
    }
}
