// STAND-IN for an unidentified library's module sink (an R8-merged internal with no public counterpart).
package inject;

import androidx.appcompat.app.AppCompatActivity;
import provider.ComponentProvider;

public interface ModuleSink {
    void add(AppCompatActivity context, ComponentProvider provider);
}
