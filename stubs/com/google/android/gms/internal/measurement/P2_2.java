// STAND-IN for Google Analytics for Firebase's bundled rule engine (its request adapter, obfuscated P2_2; measurement internals
// not among this build's libraries).
package com.google.android.gms.internal.measurement;

public class P2_2 implements n_2 {
    public final RemoteTileSource source;

    public P2_2(RemoteTileSource source) {
        this.source = source;
    }
}
