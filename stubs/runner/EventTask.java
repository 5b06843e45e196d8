// STAND-IN for an unidentified library's event task (an R8-merged internal with no public counterpart).
package runner;

import auth.AuthSession;

public class EventTask implements Runnable {
    public EventTask(AuthSession session, int kind, Object payload) {
    }

    @Override
    public void run() {
    }
}
