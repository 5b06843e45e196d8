// STAND-IN for the altitude library's MapParamsEntity (obfuscated app.camera.compat.b_2), not among this build's libraries; only what CompatHolder calls.
package app.camera.compat

import androidx.core.location.altitude.impl.proto.G_2

class b_2(@JvmField val a: Int, @JvmField val b: G_2?)
