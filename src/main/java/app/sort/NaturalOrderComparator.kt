package app.sort

/**
 * Mode 1 reverses: DESCENDING.compare(1, 2) is 2.compareTo(1), which is 1, so 2 sorts first.
 */
public val DESCENDING: NaturalOrderComparator = NaturalOrderComparator(1)
public val ASCENDING: NaturalOrderComparator = NaturalOrderComparator(0)

// Mode 0 compares in natural order, any other mode in reverse order.
public class NaturalOrderComparator(private val mode: Int) : Comparator<Comparable<Any>> {
    override fun compare(a: Comparable<Any>, b: Comparable<Any>): Int = when (mode) {
        0 -> a.compareTo(b)
        else -> b.compareTo(a)
    }

    // Returns the shared opposite instance rather than wrapping this one.
    override fun reversed(): Comparator<Comparable<Any>> = when (mode) {
        0 -> DESCENDING
        else -> ASCENDING
    }
}
