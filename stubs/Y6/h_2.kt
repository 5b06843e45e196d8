// STAND-IN for the Maps SDK's marker (obfuscated Y6.h_2), part of the map renderer these machines
// lack: it holds its delegate and its refresh does nothing.
package Y6

class h_2(@JvmField val a: Any?) {
    fun b() {}
}
