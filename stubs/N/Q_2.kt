// STAND-IN for CameraX's MutableConfig (obfuscated N.Q_2), not among this build's libraries; only what CompatHolder calls.
package N

interface Q_2
