// STAND-IN for Google Analytics for Firebase's bundled rule engine (its evaluation scope, which TaggedHolder names BluetoothDeviceState; measurement internals
// not among this build's libraries).
package app.bridge;

import com.google.android.gms.internal.measurement.n_2;
import java.util.HashMap;
import java.util.Map;

public class BluetoothDeviceState {
    public final Map<String, n_2> values = new HashMap<>();

    public void set(String name, n_2 value) {
        values.put(name, value);
    }
}
