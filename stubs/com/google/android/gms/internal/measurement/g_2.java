// STAND-IN for Google Analytics for Firebase's bundled rule engine (its number value, obfuscated g_2; measurement internals
// not among this build's libraries).
package com.google.android.gms.internal.measurement;

public class g_2 implements n_2 {
    public final Double a;

    public g_2(Double a) {
        this.a = a;
    }
}
