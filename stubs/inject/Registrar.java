// STAND-IN for an unidentified library's module registrar (an R8-merged internal with no public counterpart).
package inject;

public interface Registrar {
    void registerModule(ModuleSink sink);
}
