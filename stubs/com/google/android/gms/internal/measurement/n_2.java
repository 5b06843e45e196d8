// STAND-IN for Google Analytics for Firebase's bundled rule engine (its value type, obfuscated n_2; measurement internals
// not among this build's libraries).
package com.google.android.gms.internal.measurement;

public interface n_2 {
    /** The value of no result. */
    n_2 e0 = new n_2() {
    };
}
