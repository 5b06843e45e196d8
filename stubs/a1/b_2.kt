// STAND-IN for a DataStore file name holder (obfuscated a1.b_2): its name (a).
package a1

class b_2(@JvmField val a: String)
