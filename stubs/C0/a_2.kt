// STAND-IN for CameraX's camera properties (obfuscated C0.a_2), which is not among this build's
// libraries: b holds the camera characteristics (F.n_2).
package C0

class a_2(@JvmField val b: Any?)
