// STAND-IN for CameraX's capture session repository (obfuscated E.A0_2), not among this build's libraries; only what CompatHolder calls.
package E

class A0_2 {
    fun r() {}
}
