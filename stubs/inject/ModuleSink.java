// STAND-IN for an unidentified library's module sink (an R8-merged internal with no public counterpart).
package inject;

import app.fragment.Context2;
import provider.ComponentProvider;

public interface ModuleSink {
    void add(Context2 context, ComponentProvider provider);
}
