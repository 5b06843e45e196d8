// STAND-IN for an unidentified library's module (an R8-merged internal with no public counterpart).
package inject;

public class Module {
}
