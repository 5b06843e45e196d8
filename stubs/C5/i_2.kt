// STAND-IN for an R8-merged kotlinx.serialization builder lambda (obfuscated C5.i_2): kinds 23 and 28
// add the elements of a polymorphic and of the Unit descriptor; no elements here.
package C5

class i_2(private val kind: Int, private val owner: Any?) : (cb.a_2) -> Unit {
    override fun invoke(builder: cb.a_2) {}
}
