/*
 * Lazily yields the ranges of the input between matches found by the sequence's finder. hasNext
 * and next share nextState, so a computed range waits until next takes it. For example, "a,b" with
 * a finder matching "," yields 0..0, then 2..2.
 */
package app.regex

class RegexMatchIterator(
    private val sequence: RegexMatchSequence
) : Iterator<IntRange> {

    // -1: not computed yet, 0: no more ranges, 1: nextRange is ready
    private var nextState = -1
    private var nextRange: IntRange? = null
    private var matchCount = 0
    /**
     * A startIndex past the end is clamped to the length, and a negative one makes the first call
     * produce nothing.
     */
    private var nextStart = sequence.startIndex.coerceAtMost(sequence.input.length)
    private var nextItemIndex = nextStart

    private fun calculateNext() {
        val idx = nextItemIndex
        if (idx < 0) {
            nextState = 0
            nextRange = null
            return
        }

        // With a positive limit at most limit ranges come out, and the last one holds the rest of
        // the input; matchCount rises only when limit is positive.
        if (sequence.limit > 0 && ++matchCount >= sequence.limit || idx > sequence.input.length) {
            nextRange = nextStart..sequence.input.lastIndex
            nextItemIndex = -1
        } else {
            val match = sequence.finder(sequence.input, idx)
            if (match == null) {
                nextRange = nextStart..sequence.input.lastIndex
                nextItemIndex = -1
            } else {
                val (index, length) = match
                nextRange = nextStart until index

                nextStart = index + length
                // After an empty match the search moves one further, so the finder cannot return
                // the same empty match forever.
                nextItemIndex = nextStart + (if (length == 0) 1 else 0)
            }
        }
        nextState = 1
    }

    override fun hasNext(): Boolean {
        if (nextState == -1)
            calculateNext()
        return nextState == 1
    }

    override fun next(): IntRange {
        if (nextState == -1)
            calculateNext()

        if (nextState == 0)
            throw NoSuchElementException()

        val result = nextRange as IntRange

        nextRange = null
        nextState = -1
        return result
    }
}
