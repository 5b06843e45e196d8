// STAND-IN for Play services' ListenerHolder.ListenerKey (obfuscated v6.l_2), not among this build's libraries; only what CompatHolder calls.
package v6

class l_2
