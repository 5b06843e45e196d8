// STAND-IN for a bundled library's shared instance type (obfuscated P.d_2) that AppUtils keeps in
// a static field; nothing of it is called.
package P

class d_2
