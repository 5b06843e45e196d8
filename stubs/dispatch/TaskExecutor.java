// STAND-IN for an unidentified library's task executor (an R8-merged internal with no public counterpart).
package dispatch;

import java.util.concurrent.Executor;

public interface TaskExecutor extends Executor {
}
