// STAND-IN for a Play services request (obfuscated q6.f_2), not among this build's libraries; only what CompatHolder calls.
package q6

class f_2
