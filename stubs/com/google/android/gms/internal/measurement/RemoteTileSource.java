// STAND-IN for Google Analytics for Firebase's bundled rule engine (its event holder, which TaggedHolder names RemoteTileSource; measurement internals
// not among this build's libraries).
package com.google.android.gms.internal.measurement;

public class RemoteTileSource {
    public Object current;
}
