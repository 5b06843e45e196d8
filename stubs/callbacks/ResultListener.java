// STAND-IN for an unidentified library's result listener (an R8-merged internal with no public counterpart).
package callbacks;

public interface ResultListener {
}
