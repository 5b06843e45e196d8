// STAND-IN for Play services' TaskCompletionSource (obfuscated e7.h_2), not among this build's libraries; only what CompatHolder calls.
package e7

class h_2
