// STAND-IN for Google Analytics for Firebase's bundled rule engine (its event record, obfuscated c_2; measurement internals
// not among this build's libraries).
package com.google.android.gms.internal.measurement;

public class c_2 implements Cloneable {
    @Override
    public Object clone() {
        try {
            return super.clone();
        } catch (CloneNotSupportedException e) {
            throw new AssertionError(e);
        }
    }
}
