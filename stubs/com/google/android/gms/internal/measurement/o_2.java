// STAND-IN for Google Analytics for Firebase's bundled rule engine (its function value, obfuscated o_2; measurement internals
// not among this build's libraries).
package com.google.android.gms.internal.measurement;

import app.bridge.BluetoothDeviceState;
import java.util.List;

public abstract class o_2 implements n_2 {
    public abstract n_2 a(BluetoothDeviceState scope, List<?> arguments);
}
