// STAND-IN for CallbackToFutureAdapter.Completer (obfuscated i0.h_2), not among this build's libraries; only what CompatHolder calls.
package i0

class h_2
