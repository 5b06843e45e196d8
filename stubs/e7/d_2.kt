// STAND-IN for an obfuscated callback interface of a bundled library (R8 name e7.d_2): receives a
// result of type T.
package e7

interface d_2<T> {
    fun c(obj: T)
}
