// STAND-IN for CameraX's UseCaseConfigFactory.CaptureType (obfuscated N.C_2), not among this build's libraries; only what CompatHolder calls.
package N

class C_2
