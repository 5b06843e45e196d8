/*
 * Supplies random request codes from 65536 through 2147483647 inclusive.
 */
package activity.result

import kotlin.random.Random

object RequestCodeSupplier : () -> Int {
    override fun invoke(): Int {
        return Random.nextInt(
            2147418112
        ).plus(65536)
    }
}
