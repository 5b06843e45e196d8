// STAND-IN for an unidentified library's application configuration (an R8-merged internal with no public counterpart).
package app.bridge;

import android.app.Application;
import inject.Module;

public class AppConfig {
    public final Application application;
    public final int kind;
    public final Module module;

    public AppConfig(Application application, int kind, Module module) {
        this.application = application;
        this.kind = kind;
        this.module = module;
    }
}
