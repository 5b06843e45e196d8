// STAND-IN for CameraX's UseCaseConfig (obfuscated N.p0_2), not among this build's libraries; only what CompatHolder calls.
package N

interface p0_2
