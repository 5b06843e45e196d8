// STAND-IN for an obfuscated converter interface of a bundled library (R8 name n.b_2): turns a
// value of type F into one of type T.
package n

interface b_2<F, T> {
    fun apply_2(obj: F): T
}
