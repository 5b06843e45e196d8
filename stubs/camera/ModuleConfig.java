// STAND-IN for an unidentified library's module configuration (an R8-merged internal with no public counterpart).
package camera;

public class ModuleConfig {
    public Object application;
}
