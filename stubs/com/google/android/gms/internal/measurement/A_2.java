// STAND-IN for Google Analytics for Firebase's bundled rule engine (its scope setter, obfuscated A_2; measurement internals
// not among this build's libraries).
package com.google.android.gms.internal.measurement;

public interface A_2 {
    Object k(n_2 value);
}
