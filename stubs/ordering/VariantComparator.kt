// STAND-IN for the Facebook SDK's crash report ordering (InstrumentData's comparator), which these
// machines lack: reports keep their order.
package ordering

class VariantComparator(val variant: Int) : Comparator<Any?> {
    override fun compare(a: Any?, b: Any?): Int = 0
}
