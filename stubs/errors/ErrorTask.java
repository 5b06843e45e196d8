// STAND-IN for an unidentified library's error task (an R8-merged internal with no public counterpart).
package errors;

import auth.AuthSession;

public class ErrorTask implements Runnable {
    public ErrorTask(int code, int kind, AuthSession session) {
    }

    @Override
    public void run() {
    }
}
