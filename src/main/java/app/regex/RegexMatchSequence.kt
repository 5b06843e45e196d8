/*
 * A reusable Sequence: each iteration starts a new RegexMatchIterator over the same input.
 */
package app.regex

class RegexMatchSequence(
    val input: CharSequence,
    val startIndex: Int,
    val limit: Int,

    val finder: (CharSequence, Int) -> Pair<Int, Int>?
) : Sequence<IntRange> {
    override fun iterator(): Iterator<IntRange> = RegexMatchIterator(this)
}
