// STAND-IN for an unidentified library's module installer (an R8-merged internal with no public counterpart).
package modules;

import app.bridge.AppConfig;

public interface ModuleInstaller {
    AppConfig getConfig();
}
