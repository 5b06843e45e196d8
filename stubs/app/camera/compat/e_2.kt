// STAND-IN for a small holder (position, wrapped object) used by CompatHolder (obfuscated app.camera.compat.e_2), not among this build's libraries; only what CompatHolder calls.
package app.camera.compat

class e_2(@JvmField val a: Int, @JvmField val b: Any?) {
    constructor(info: Any?) : this(0, info)
}
