package app.cache.compat

import java.util.Random
import java.util.concurrent.ThreadLocalRandom

/**
 * Random provider backed by the current thread's [ThreadLocalRandom].
 */
class RandomProvider : Ba.a_2() {
    /**
     * Generates a random integer within the specified range.
     *
     * @param from The lower bound (inclusive) of the random number range.
     * @param until The upper bound (exclusive) of the random number range.
     * @return A random integer between `from` and `until`.
     */
    override fun c(
        from: Int,
        until: Int,
    ): Int = ThreadLocalRandom.current().nextInt(from, until)

    /**
     * Retrieves the current thread's random instance.
     *
     * @return A random instance specific to the current thread.
     */
    override fun d(): Random = ThreadLocalRandom.current()
}
