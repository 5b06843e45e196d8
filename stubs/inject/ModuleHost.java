// STAND-IN for an unidentified library's module host (an R8-merged internal with no public counterpart).
package inject;

public interface ModuleHost {
    Object getConfig();
}
