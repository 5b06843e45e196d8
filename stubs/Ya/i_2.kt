// STAND-IN for a kotlinx-datetime format parser's number span (obfuscated Ya.i_2): the digits it needs (b).
package Ya

interface i_2 {
    fun b(): Int
}
