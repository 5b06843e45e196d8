// STAND-IN for an item of the altitude library's bundled map-data protos (obfuscated T_2), which the
// served core library does not expose; an id lookup returns it as is.
package androidx.core.location.altitude.impl.proto

class T_2
