// STAND-IN for Google Analytics for Firebase's bundled rule engine (its helpers, obfuscated B1_2; measurement internals
// not among this build's libraries).
package com.google.android.gms.internal.measurement;

public final class B1_2 {
    private B1_2() {
    }

    /** The number as a whole status code. */
    public static int m(Double value) {
        return value == null ? 0 : value.intValue();
    }

    /** Checks a scope; every scope passes here. */
    public static void k(Object scope) {
    }
}
